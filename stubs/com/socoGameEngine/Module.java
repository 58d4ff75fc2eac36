/* Stand-in for the in-house game engine com.socoGameEngine: one screen of the game. */
package com.socoGameEngine;

import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;

public abstract class Module {
	public abstract boolean initialize();

	public abstract void Release();

	public abstract void initwordpic();

	public abstract void run();

	public abstract boolean onKeyDown(int keyCode, KeyEvent event);

	public abstract boolean onKeyUp(int keyCode, KeyEvent event);

	public abstract void onTouchEvent(MotionEvent event);

	public abstract void paint(Canvas canvas);
}
