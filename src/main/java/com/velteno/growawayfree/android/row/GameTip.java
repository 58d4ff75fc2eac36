/*
 * Popup that picks a language-specific image path from kind and loads it. It then sizes a
 * background box 40 scaled pixels larger than that image and places the box by anchor. paint draws
 * the box, a "how to play" title for the gamble-help kinds, and the message centred. run ignores
 * touches for the first half second. After that, the touch saved by onTouchEvent calls
 * ChangeModule(null) and clears the matching unlock flag in GameStage. The two unlock kinds also
 * play a reward sound.
 */
package com.velteno.growawayfree.android.row;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.socoGameEngine.GameConfig;
import com.socoGameEngine.GameImage;
import com.socoGameEngine.GameLibrary;
import com.socoGameEngine.GameManager;
import com.socoGameEngine.GameMedia;

public class GameTip extends com.socoGameEngine.Module {
	int x, y;
	byte kind;
	Bitmap bitmap;
	Bitmap titlebitmap;
	Bitmap bgBitmap;
	static final byte NotMoney = 0;
	static final byte NotGem = 2;
	static final byte StocksMax = 1;
	static final byte UpdateMax = 3;
	static final byte LvUnlock = 4;
	static final byte WeaponUnlock = 5;
	static final byte baoshi = 9;

	int width, height, time = 0;
	int anchor;
	String string;
	byte B_iscanpressed = 0;
	MotionEvent mEvent = null;
	static final byte GambleHelp0 = 6;
	static final byte GambleHelp1 = 7;
	static final byte GambleHelp2 = 8;

	public GameTip(int _kind, int _x, int _y, int _anchor) {
		bgBitmap = GameImage.getImage("shop/tip");
		string = "";
		x = _x;
		y = _y;
		kind = (byte) _kind;
		// Must run before width and height are computed, since they read bitmap.
		initwordpic();
		// Example: a 200x100 message image at f_zoom 1.0 gives a 240x140 box.
		width = (int) (bitmap.getWidth() + GameConfig.f_zoom * 40);
		height = (int) (bitmap.getHeight() + GameConfig.f_zoom * 40);

		anchor = _anchor;
		// x and y are moved by the offsets GameLibrary.getAnchor returns for this box size and
		// anchor.
		float coor[] = GameLibrary.getAnchor(width, height, anchor);
		x += coor[0];
		y += coor[1];
	}

	public void initwordpic() {
		// Kinds 0-5 and 9 map to fixed names; 6-8 go to the gamble help branch; any other kind
		// keeps the empty string set by the constructor.
		switch (kind) {
		case NotMoney:
			string = "language/" + GameSetting.Language + "/money";
			break;
		case NotGem:
			string = "language/" + GameSetting.Language + "/gem";
			break;
		case StocksMax:
			string = "language/" + GameSetting.Language + "/max";
			break;
		case UpdateMax:
			string = "language/" + GameSetting.Language + "/updatemax";
			break;
		case LvUnlock:
			string = "language/" + GameSetting.Language + "/lvunlock";
			break;
		case WeaponUnlock:
			string = "language/" + GameSetting.Language + "/weaponunlock";
			break;
		case baoshi:
			string = "language/" + GameSetting.Language + "/word3";
			break;
		default:
			if (kind >= GambleHelp0 && kind <= GambleHelp2) {
				if (GameSetting.MODE_HTC) {
					// Example: kind 7 gives ".../gamble/help1", or ".../gamble/help1_HTC" when
					// MODE_HTC is set.
					string = "language/" + GameSetting.Language + "/gamble/help" + (kind - GambleHelp0) + "_HTC";
				} else
					string = "language/" + GameSetting.Language + "/gamble/help" + (kind - GambleHelp0);
				titlebitmap = GameImage.getImage("language/" + GameSetting.Language + "/gamble/howtoplay");
			}
			break;
		}

		// Plays each time initwordpic runs, including the call from the constructor.
		if (kind == LvUnlock || kind == WeaponUnlock) {
			GameMedia.playSound(R.raw.getreward, 0);
		}

		bitmap = GameImage.getImage(string);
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
		// Only the latest event is kept; run reads it and clears it.
		mEvent = event;
	}

	public void paint(Canvas canvas) {
		Paint paint = new Paint();
		GameLibrary.paintUI(canvas, bgBitmap, x, y, width, height, 0, 0, paint);
		if (titlebitmap != null)
			GameLibrary.DrawBitmap(canvas, titlebitmap, x + width / 2, y - 15, null, 4, paint);
		GameLibrary.DrawBitmap(canvas, bitmap, x + width / 2, y + height / 2, null, 4, paint);

	}

	public void run() {
		if (B_iscanpressed == 0) {
			time++;
			// Float seconds; with a sleep time of 50, the tenth call gives 0.5 and unlocks input.
			float temp = time * GameConfig.getSleepTime() / 1000f;
			if (temp >= 0.5f) {
				B_iscanpressed = 1;
			}
		} else {
			if (mEvent != null) {
				GameManager.ChangeModule(null);
				// else-if: at most one flag is cleared, and only when this tip's kind matches it.
				if (GameStage.tiplvunlock == 1 && kind == LvUnlock) {
					GameStage.tiplvunlock = 0;
				} else if (GameStage.tipweaponunlock == 1 && kind == WeaponUnlock) {
					GameStage.tipweaponunlock = 0;
				}

			}
		}
		// Cleared every call, so touches during the half-second lock are dropped instead of firing
		// later.
		mEvent = null;
	}
}
