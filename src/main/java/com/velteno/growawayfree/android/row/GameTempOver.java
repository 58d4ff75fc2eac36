/*
 * Placeholder screen: paints a centred message on black. Once enough time has passed, it adds a
 * corner hint and lets a touch leave. Type 1 shows "Building..." and a touch calls
 * ChangeModule(null). Other types show "To be continue..." and a touch resets to GameBegin2 with
 * gotoGamemap2 cleared. The delay is counted in paint calls, not in run.
 */
package com.velteno.growawayfree.android.row;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.socoGameEngine.GameConfig;
import com.socoGameEngine.GameLibrary;
import com.socoGameEngine.GameManager;

public class GameTempOver extends com.socoGameEngine.Module {
	/**
	 * Counts paint calls until the delay passes, then stops growing.
	 */
	private int i_time;
	byte B_type = 0;

	public GameTempOver(int _type) {
		B_type = (byte) _type;
	}

	private boolean b_canpress;

	@Override
	public void initwordpic() {

	}

	public void Release() {

	}

	public boolean initialize() {
		return false;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return false;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	public void onTouchEvent(MotionEvent event) {
		// Touches do nothing until paint has set b_canpress.
		if (b_canpress) {
			if (B_type == 1) {
				GameManager.ChangeModule(null);
			} else {
				GameBegin2.gotoGamemap2 = false;
				GameManager.ResetToRunModule(new GameBegin2());
			}
		}
	}

	public void paint(Canvas canvas) {
		canvas.drawRGB(0, 0, 0);
		Paint paint = new Paint();

		String text = "To be continue...";
		if (B_type == 1) {
			text = "Building...";
		}
		GameLibrary.drawText(text, canvas, paint, GameSetting.GameScreenWidth / 2, GameSetting.GameScreenHeight / 2, -1, -1, 4);

		// Converts frames to seconds as i_time times the frame sleep time over 1000, and unlocks
		// input once that exceeds 2.
		if (i_time * GameConfig.getSleepTime() / 1000 > 2) {
			text = "hehehe...";
			// Type 0 gets "hehehe..."; every other type gets "skip".
			if (B_type != 0) {
				text = "skip";
			}
			GameLibrary.drawText(text, canvas, paint, GameSetting.GameScreenWidth - 2, GameSetting.GameScreenHeight - 2, -1, -1, 3);
			b_canpress = true;
		} else {
			i_time++;
		}

	}

	public void run() {

	}

}
