/*
 * Asks a yes/no question in a box over the current screen and acts on the answer. The constructor
 * sizes the box and places both buttons from the screen size and zoom, so initialize has nothing
 * left to do. Yes closes the activity for type 0; for any other type it hands GameManager a new
 * GameStageWait in quest mode to run. No and the back key both just pop this module, with a sound.
 */
package com.velteno.growawayfree.android.row;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.socoGameEngine.GameConfig;
import com.socoGameEngine.GameImage;
import com.socoGameEngine.GameLibrary;
import com.socoGameEngine.GameManager;
import com.socoGameEngine.GameMedia;
import com.socoGameEngine.MainActivity;

/**
 * A yes/no question over the screen. Type 0 quits the game; the other types (1 from a level, 4
 * from the gamble result) go back to the map.
 */
public class GameExitModule extends com.socoGameEngine.Module {
	byte B_type;
	int x, y, width, height;
	Bitmap bgBitmap, yesbitmap, nobitmap;
	GameButton yesbutton, nobutton;

	public GameExitModule(int _type) {
		B_type = (byte) _type;
		float z = GameConfig.f_zoom;
		bgBitmap = GameImage.getImage("shop/tip");
		yesbitmap = GameImage.getImage("yes");
		nobitmap = GameImage.getImage("no");
		width = (int) (380 * z);
		height = (int) (220 * z);
		// The box is 380 x 220 scaled by zoom and centred; at zoom 1 on a 480x800 screen it spans
		// x 50..430 and y 290..510.
		x = GameSetting.GameScreenWidth / 2 - width / 2;
		y = GameSetting.GameScreenHeight / 2 - height / 2;
		yesbutton = new GameButton(0, (int) (GameSetting.GameScreenWidth / 2 - 90 * z), (int) (y + height - 20 * z), yesbitmap.getWidth(), yesbitmap.getHeight(), 6);
		nobutton = new GameButton(1, (int) (GameSetting.GameScreenWidth / 2 + 90 * z), (int) (y + height - 20 * z), nobitmap.getWidth(), nobitmap.getHeight(), 6);
	}

	void yes() {
		GameMedia.playSound(R.raw.stageon, 0);
		// Only type 0 quits; every other value goes back to the map in quest mode.
		if (B_type == 0) {
			MainActivity.getActivity().finish();
		} else {
			GameManager.ResetToRunModule(new GameStageWait(GameStageWait.Quest));
		}
	}

	void no() {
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
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back answers No, so it never quits the game or leaves the level.
			no();
			return true;
		}
		return false;
	}

	public void onTouchEvent(MotionEvent event) {
		// Only a release is acted on, and a release outside both buttons does nothing.
		if (event.getAction() != MotionEvent.ACTION_UP) {
			return;
		}
		if (yesbutton.getTouch(event.getX(), event.getY())) {
			yes();
		} else if (nobutton.getTouch(event.getX(), event.getY())) {
			no();
		}
	}

	public void paint(Canvas canvas) {
		Paint paint = new Paint();
		// Dims the whole screen with black at alpha 120 under the box; the reset then starts the
		// box from a default paint, whatever paintzhao set.
		Library2.paintzhao(canvas, paint, Color.BLACK, 120, 0, 0, GameSetting.GameScreenWidth, GameSetting.GameScreenHeight);
		paint.reset();
		paint.setAntiAlias(true);
		Library2.paintUI(canvas, paint, bgBitmap, x, y, width, height, -1);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(30 * GameConfig.f_zoom);
		paint.setColor(Color.BLACK);
		canvas.drawText(GameWord.ExitWord[GameWord.useLanguage][B_type == 0 ? 0 : 1], GameSetting.GameScreenWidth / 2, y + height * 0.4f, paint);
		GameLibrary.DrawBitmap(canvas, yesbitmap, yesbutton.x, yesbutton.y, null, yesbutton.anchor, null);
		GameLibrary.DrawBitmap(canvas, nobitmap, nobutton.x, nobutton.y, null, nobutton.anchor, null);
	}
}
