package com.velteno.growawayfree.android.row;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import com.socoGameEngine.GameLibrary;

/**
 * Small drawing and hit-test helpers shared by the screens.
 */
public class Library2 {

	/** true when (x, y) lies in the box (x1, y1)-(x2, y2) */
	public static boolean CollisionTest(float x, float y, float x1, float y1, float x2, float y2) {
		// Inclusive on all four edges. Expects x1 <= x2 and y1 <= y2, otherwise no point passes.
		return x >= x1 && x <= x2 && y >= y1 && y <= y2;
	}

	/**
	 * Draws bmp with its top-left at (x, y), scaled by sx, sy; a negative scale mirrors the image
	 * within the same box. It is then rotated by angle degrees around (x + rx, y + ry).
	 */
	public static void drawImage(Canvas canvas, Bitmap bmp, float x, float y, float sx, float sy, int alpha, int angle, int rx, int ry) {
		Matrix matrix = new Matrix();
		matrix.setScale(sx, sy);
		// A negative scale puts the image left of or above the origin, so it is moved back by -sx
		// times the width. With sx = -1, width 100 and x = 50 the mirrored image covers 50..150,
		// as it would unmirrored.
		matrix.postTranslate(sx < 0 ? x - sx * bmp.getWidth() : x, sy < 0 ? y - sy * bmp.getHeight() : y);
		// The rotation comes after the translation, so its pivot is in screen coordinates.
		if (angle != 0)
			matrix.postRotate(angle, x + rx, y + ry);
		Paint paint = new Paint();
		paint.setAlpha(alpha);
		canvas.drawBitmap(bmp, matrix, paint);
	}

	/** fills the rect with color at the given alpha */
	public static void paintzhao(Canvas canvas, Paint paint, int color, int alpha, float x, float y, float w, float h) {
		paint.setColor(color);
		paint.setAlpha(alpha);
		canvas.drawRect(x, y, x + w, y + h, paint);
	}

	/**
	 * Stretches a panel image to w x h, keeping its corner thirds unscaled. type is an anchor of
	 * (x, y), or -1 for the top-left corner.
	 */
	public static void paintUI(Canvas canvas, Paint paint, Bitmap bmp, int x, int y, int w, int h, int type) {
		if (type >= 0) {
			float[] coor = GameLibrary.getAnchor(w, h, type);
			x += coor[0];
			y += coor[1];
		}
		int bw = bmp.getWidth(), bh = bmp.getHeight();
		// These are the edges of a 3x3 grid. With bw = 90 and w = 300, sx is {0, 30, 60, 90} and
		// dx is {x, x+30, x+270, x+300}, so only the middle column stretches. Expects w >= 2 * (bw
		// / 3) and h >= 2 * (bh / 3).
		int[] sx = {0, bw / 3, bw - bw / 3, bw}, sy = {0, bh / 3, bh - bh / 3, bh};
		int[] dx = {x, x + bw / 3, x + w - bw / 3, x + w}, dy = {y, y + bh / 3, y + h - bh / 3, y + h};
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				canvas.drawBitmap(bmp, new Rect(sx[i], sy[j], sx[i + 1], sy[j + 1]), new RectF(dx[i], dy[j], dx[i + 1], dy[j + 1]), paint);
			}
		}
	}

	/** anchor -1 draws with (x, y) as the left end of the baseline, else (x, y) is that anchor of the text box */
	public static void drawString(Canvas canvas, Paint paint, String text, float x, float y, int anchor, int color) {
		paint.setColor(color);
		if (anchor >= 0) {
			Paint.FontMetrics fm = paint.getFontMetrics();
			float[] coor = GameLibrary.getAnchor(paint.measureText(text), fm.descent - fm.ascent, anchor);
			x += coor[0];
			// ascent is negative, so this moves y from the top of the text box down to the
			// baseline.
			y += coor[1] - fm.ascent;
		}
		canvas.drawText(text, x, y, paint);
	}

	/** full-screen vertical gradient from c1 (top) to c2 (bottom) */
	public static void paintjianbian(Canvas canvas, int c1, int c2) {
		Paint paint = new Paint();
		paint.setShader(new LinearGradient(0, 0, 0, GameSetting.GameScreenHeight, c1, c2, Shader.TileMode.CLAMP));
		canvas.drawRect(0, 0, GameSetting.GameScreenWidth, GameSetting.GameScreenHeight, paint);
	}

	/** shuffles the first n entries of arr */
	public static void RandomArray(int[] arr, int n) {
		// Swaps from the end down. n must not exceed arr.length, and n of 0 or 1 leaves arr as it
		// is.
		for (int i = n - 1; i > 0; i--) {
			int j = GameLibrary.getIntRandom(0, i);
			int t = arr[i];
			arr[i] = arr[j];
			arr[j] = t;
		}
	}
}
