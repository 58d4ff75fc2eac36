package com.velteno.growawayfree.android.row;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.socoGameEngine.GameConfig;

import java.util.ArrayList;

/**
 * Star bursts: sparkles fly out from a point and vanish at a given distance.
 */
public class EffectManager {
	static class Spark {
		Bitmap bmp;
		float x, y, vx, vy, d, r;
	}

	ArrayList<Spark> sparks = new ArrayList<Spark>();
	Paint paint = new Paint();

	/**
	 * Adds rings of 8 sparkles at (x, y); ring k moves speed * (k + 1) px a frame and each spark
	 * ends r px out. bmp null draws a yellow dot.
	 */
	public void addStarEffect(Bitmap bmp, int rings, int speed, int x, int y, int r) {
		for (int k = 0; k < rings; k++) {
			for (int i = 0; i < 8; i++) {
				Spark s = new Spark();
				// Each ring is turned 22.5° from the last, so its sparks fly between those of the
				// ring before. For example, i 1 and k 1 give 67.5°.
				double a = Math.PI / 4 * i + k * Math.PI / 8;
				s.bmp = bmp;
				s.x = x;
				s.y = y;
				// Speed scales with zoom but r does not, so on a larger screen a spark reaches r
				// in fewer frames.
				s.vx = (float) Math.cos(a) * speed * (k + 1) * GameConfig.f_zoom;
				s.vy = (float) Math.sin(a) * speed * (k + 1) * GameConfig.f_zoom;
				s.r = r;
				sparks.add(s);
			}
		}
	}

	public void logic() {
		// Walks backwards so remove(i) skips no spark.
		for (int i = sparks.size() - 1; i >= 0; i--) {
			Spark s = sparks.get(i);
			s.x += s.vx;
			s.y += s.vy;
			s.d += (float) Math.hypot(s.vx, s.vy);
			// Distance is summed per step, so a spark can pass r by up to one step before it goes.
			if (s.d >= s.r)
				sparks.remove(i);
		}
	}

	/** b_fade: sparks fade out as they fly */
	public void paint(Canvas canvas, boolean b_fade) {
		for (Spark s : sparks) {
			paint.setColor(0xffffee66);
			// Sparks that logic keeps have d below r, so alpha stays above 0. A new spark with d 0
			// is fully opaque.
			paint.setAlpha(b_fade ? (int) (255 * (1 - s.d / s.r)) : 255);
			if (s.bmp != null)
				canvas.drawBitmap(s.bmp, s.x - s.bmp.getWidth() / 2, s.y - s.bmp.getHeight() / 2, paint);
			else
				canvas.drawCircle(s.x, s.y, 5 * GameConfig.f_zoom, paint);
		}
	}
}
