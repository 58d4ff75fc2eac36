/* Stand-in for the in-house game engine com.socoGameEngine: a plain logo screen for two seconds, then next. */
package com.socoGameEngine;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class GameLogo extends Module {
	Module next;
	int i_time;
	String name;

	public GameLogo(Module next) {
		this.next = next;
	}

	public boolean initialize() {
		MainActivity a = MainActivity.getActivity();
		name = a.getApplicationInfo().loadLabel(a.getPackageManager()).toString();
		return false;
	}

	public void Release() {
	}

	public void initwordpic() {
	}

	public void run() {
		i_time++;
		if (i_time * GameConfig.getSleepTime() == 2000)
			GameManager.ResetToRunModule(next);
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
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(40 * GameConfig.f_zoom);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(name, GameConfig.GameScreen_Width / 2, GameConfig.GameScreen_Height / 2, paint);
	}
}
