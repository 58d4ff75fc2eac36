/*
 * Shows a text in a stretched panel as a module. The constructor sizes a TextBox 40 zoomed pixels
 * smaller than the panel and fills it, and paint draws the panel, then centres the box inside it.
 * A released touch or a released back key plays a sound and calls GameManager.ChangeModule(null).
 */
package com.velteno.growawayfree.android.row;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.socoGameEngine.GameConfig;
import com.socoGameEngine.GameImage;
import com.socoGameEngine.GameManager;
import com.socoGameEngine.GameMedia;
import com.socoGameEngine.TextBox;

/**
 * A modal text box in the panel (x, y, w, h); a tap or the back key closes it.
 */
public class ShowDialog extends com.socoGameEngine.Module {
	int x, y, width, height;
	Bitmap bgBitmap;
	TextBox textBox = new TextBox();

	public ShowDialog(int _x, int _y, int _w, int _h, String text, boolean b0, boolean b1, boolean b2) {
		x = _x;
		y = _y;
		width = _w;
		height = _h;
		bgBitmap = GameImage.getImage("shop/tip");
		textBox.setBoxSize((int) (width - 40 * GameConfig.f_zoom), (int) (height - 40 * GameConfig.f_zoom));
		textBox.setDefaultColor(0xff000000);
		textBox.setTextSize((int) (24 * GameConfig.f_zoom));
		textBox.setString(text);
	}

	void close() {
		GameMedia.playSound(R.raw.stageon, 0);
		GameManager.ChangeModule(null);
	}

	public boolean initialize() {
		return false;
	}

	public void Release() {
	}

	public void initwordpic() {
	}

	public void run() {
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Only the release of back closes the dialog, and returning true marks that key as
		// handled; every other key returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			close();
			return true;
		}
		return false;
	}

	public void onTouchEvent(MotionEvent event) {
		// Only ACTION_UP closes, so the press that starts a tap does nothing.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			close();
		}
	}

	public void paint(Canvas canvas) {
		// Anchor -1 puts the panel's top-left corner at (x, y).
		Library2.paintUI(canvas, new Paint(), bgBitmap, x, y, width, height, -1);
		textBox.paintText(canvas, x + width / 2 - textBox.width / 2, y + height / 2 - textBox.height() / 2);
	}
}
