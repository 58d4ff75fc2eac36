/*
 * Stores the requested mode in static B_mode and acts on it as soon as initialize runs. Quest
 * resets to GameBegin2 with gotoGamemap2 set. Survival changes to GameMainModule. Any other mode
 * leaves this module running, drawing the background under a dark translucent overlay.
 */
package com.velteno.growawayfree.android.row;

import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.socoGameEngine.GameManager;

public class GameStageWait extends com.socoGameEngine.Module {
	GameBg gameBg;

	public static byte B_gamblemode;
	public static int B_teach = 0;
	static final byte Quest = 0;
	static final byte Survival = 1; // 无尽模式
	static final byte Teach = 2;
	static final byte Gamble = 3;
	/**
	 * Static, so other modules can set it, as GameShowStroy does with Quest; the constructor
	 * overwrites it with its argument.
	 */
	static byte B_mode = 0;

	public GameStageWait(int Mode) {
		gameBg = new GameBg(0);
		B_mode = (byte) Mode;
	}

	@Override
	public void initwordpic() {

	}

	public void Release() {
	}

	public boolean initialize() {
		if (B_mode == Quest) {
			GameBegin2.gotoGamemap2 = true;
			GameManager.ResetToRunModule(new GameBegin2());
		} else if (B_mode == Survival)
			GameManager.ChangeModule(new GameMainModule());

		return false;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;

	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;

	}

	public void onTouchEvent(MotionEvent event) {

	}

	public void paint(Canvas canvas) {
		gameBg.paint(canvas);
		// Alpha 180 of 255 leaves about 30% of the background showing through the grey.
		canvas.drawARGB(180, 56, 56, 56);
	}

	public void run() {
	}

}
