/*
 * Stand-in for the in-house game engine com.socoGameEngine: drawing helpers. Anchors: 0 top-left,
 * 5 top-centre, 2 top-right, 7 middle-left, 4 centre, 8 middle-right, 1 bottom-left,
 * 6 bottom-centre, 3 bottom-right.
 */
package com.socoGameEngine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;

import java.util.Random;

public class GameLibrary {
	public static PaintFlagsDrawFilter pDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	static Random random = new Random();

	/** Offset {dx, dy} from the anchor point to the top-left of a w x h box. */
	public static float[] getAnchor(float w, float h, int anchor) {
		float[] d = new float[2];
		if (anchor == 5 || anchor == 4 || anchor == 6)
			d[0] = -w / 2;
		else if (anchor == 2 || anchor == 8 || anchor == 3)
			d[0] = -w;
		if (anchor == 7 || anchor == 4 || anchor == 8)
			d[1] = -h / 2;
		else if (anchor == 1 || anchor == 6 || anchor == 3)
			d[1] = -h;
		return d;
	}

	/** Places bmp by its own size at the anchor; the matrix then applies in the bitmap's coordinates. */
	public static void DrawBitmap(Canvas canvas, Bitmap bmp, float x, float y, Matrix matrix, int anchor, Paint paint) {
		float[] d = getAnchor(bmp.getWidth(), bmp.getHeight(), anchor);
		canvas.save();
		canvas.translate(x + d[0], y + d[1]);
		if (matrix != null)
			canvas.concat(matrix);
		canvas.drawBitmap(bmp, 0, 0, paint);
		canvas.restore();
	}

	/** Draws text, each char as the frame at its index in chars, gap pixels apart. */
	public static void DrawNumber(Canvas canvas, Bitmap[] frames, float x, float y, char[] chars, String text, Paint paint, byte anchor, float gap) {
		int[] index = new int[text.length()];
		float w = 0;
		for (int i = 0; i < index.length; i++) {
			index[i] = new String(chars).indexOf(text.charAt(i));
			if (index[i] >= 0)
				w += frames[index[i]].getWidth() + gap;
		}
		float[] d = getAnchor(w - gap, frames[0].getHeight(), anchor);
		x += d[0];
		for (int i : index) {
			if (i >= 0) {
				canvas.drawBitmap(frames[i], x, y + d[1], paint);
				x += frames[i].getWidth() + gap;
			}
		}
	}

	/** Text in color over a one-pixel shadow in color2. */
	public static void drawText(String text, Canvas canvas, Paint paint, float x, float y, int color, int color2, int anchor) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		float[] d = getAnchor(paint.measureText(text), fm.descent - fm.ascent, anchor);
		x += d[0];
		y += d[1] - fm.ascent;
		paint.setColor(color2);
		canvas.drawText(text, x + 1, y + 1, paint);
		paint.setColor(color);
		canvas.drawText(text, x, y, paint);
	}

	/** The panel image stretched to w x h at the anchor. */
	public static void paintUI(Canvas canvas, Bitmap bmp, float x, float y, int w, int h, int anchor, int type, Paint paint) {
		float[] d = getAnchor(w, h, anchor);
		canvas.drawBitmap(bmp, null, new RectF(x + d[0], y + d[1], x + d[0] + w, y + d[1] + h), paint);
	}

	/** A random int from min to max, both included. */
	public static int getIntRandom(int min, int max) {
		return min + random.nextInt(max - min + 1);
	}
}
