/*
 * Stand-in for the in-house game engine com.socoGameEngine: loads asset PNGs scaled by
 * GameConfig.f_zoom and caches them by path. Each getImage counts a use and each delImage drops
 * one; the last drop recycles the bitmap, so an image two screens share stays usable.
 */
package com.socoGameEngine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class GameImage {
	static final HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();
	static final HashMap<String, Integer> uses = new HashMap<String, Integer>();
	static final HashSet<String> missing = new HashSet<String>();

	/** The asset path + ".png", or null (logged once) when there is none. */
	public static Bitmap getImage(String path) {
		return load(path, true);
	}

	static Bitmap load(String path, boolean b_log) {
		Bitmap b = cache.get(path);
		if (b == null) {
			try (InputStream in = MainActivity.getActivity().getAssets().open(path + ".png")) {
				b = BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				if (b_log && missing.add(path))
					System.out.println("GameImage: missing asset " + path + ".png");
				return null;
			}
			float z = GameConfig.f_zoom;
			if (z != 1)
				b = Bitmap.createScaledBitmap(b, Math.max(1, Math.round(b.getWidth() * z)), Math.max(1, Math.round(b.getHeight() * z)), true);
			cache.put(path, b);
		}
		uses.merge(path, 1, Integer::sum);
		return b;
	}

	/** The image cut into cols x rows frames, row by row. */
	public static Bitmap[] getAutoSizecutBitmap(String path, int cols, int rows, int type) {
		Bitmap b = getImage(path);
		int w = b.getWidth() / cols, h = b.getHeight() / rows;
		Bitmap[] frames = new Bitmap[cols * rows];
		for (int i = 0; i < frames.length; i++)
			frames[i] = Bitmap.createBitmap(b, i % cols * w, i / cols * h, w, h);
		return frames;
	}

	/** prefix + "0", prefix + "1", ... up to the first one missing. */
	public static Bitmap[] getNolimitAutoSizeImage(String prefix) {
		ArrayList<Bitmap> list = new ArrayList<Bitmap>();
		for (Bitmap b; (b = load(prefix + list.size(), list.isEmpty())) != null;)
			list.add(b);
		return list.toArray(new Bitmap[0]);
	}

	public static void delImage(Bitmap bmp) {
		for (Map.Entry<String, Bitmap> e : cache.entrySet()) {
			if (e.getValue() == bmp) {
				String path = e.getKey();
				if (uses.merge(path, -1, Integer::sum) <= 0) {
					cache.remove(path);
					uses.remove(path);
					bmp.recycle();
				}
				return;
			}
		}
	}

	public static void delImageArray(Bitmap[] bmps) {
		if (bmps != null)
			for (Bitmap b : bmps)
				delImage(b);
	}
}
