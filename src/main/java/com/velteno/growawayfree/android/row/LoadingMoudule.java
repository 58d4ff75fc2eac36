package com.velteno.growawayfree.android.row;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.socoGameEngine.GameConfig;
import com.socoGameEngine.TextBox;

/**
 * Drawn by the engine while a module switch is pending: a dark screen, "Loading..." and one tip.
 * Each new loading shows the next tip of tipindex.
 */
public class LoadingMoudule extends com.socoGameEngine.Module {
	/** order of the tips in GameWord.loadtip, shuffled by Main */
	public static int[] tipindex = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19};
	/**
	 * Starts at -1 so the first loading shows tipindex[0].
	 */
	static int i_tip = -1;
	/** time of the last paint; a gap of over a second starts a new loading */
	private long l_last;
	private TextBox textBox;
	private Paint paint = new Paint();

	@Override
	public boolean initialize() {
		return false;
	}

	@Override
	public void Release() {
	}

	@Override
	public void initwordpic() {
	}

	@Override
	public void run() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onTouchEvent(MotionEvent event) {
	}

	@Override
	public void paint(Canvas canvas) {
		// Built on the first paint and kept, sized from the screen and f_zoom at that time.
		if (textBox == null) {
			textBox = new TextBox();
			textBox.setBoxSize((int) (GameSetting.GameScreenWidth - 80 * GameConfig.f_zoom), (int) (200 * GameConfig.f_zoom));
			textBox.setDefaultColor(0xffdddddd);
			textBox.setTextSize((int) (24 * GameConfig.f_zoom));
		}
		long now = System.currentTimeMillis();
		// l_last starts at 0, so the first paint always counts as a new loading. While frames keep
		// coming, the tip stays.
		if (now - l_last > 1000) {
			// Wraps from 19 to 0. Every tipindex entry must be a valid loadtip index.
			i_tip = (i_tip + 1) % tipindex.length;
			textBox.setString(GameWord.loadtip[GameWord.useLanguage][tipindex[i_tip]]);
		}
		// Set on every paint, so only a pause in painting moves on to the next tip.
		l_last = now;

		canvas.drawColor(0xff181818);
		paint.reset();
		paint.setAntiAlias(true);
		paint.setTextSize(35 * GameConfig.f_zoom);
		Library2.drawString(canvas, paint, GameWord.loading2[GameWord.useLanguage], GameSetting.GameScreenWidth / 2,
				GameSetting.GameScreenHeight / 2 - 30 * GameConfig.f_zoom, 6, 0xffffffff);
		textBox.paintText(canvas, GameSetting.GameScreenWidth / 2 - textBox.width / 2, GameSetting.GameScreenHeight / 2);
	}
}
