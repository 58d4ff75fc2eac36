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

/**
 * Credits: a text panel opened over the menu. It is also the base of the menu's other screens
 * (GameAbout2, GameManual, GameMap2), which share its background, back button and way back.
 */
public class GameAbout extends com.socoGameEngine.Module {
	String[] lines;
	Bitmap panelbitmap;
	Bitmap exitbitmap;
	GameButton exitbutton;

	public GameAbout() {
		// The default screen shows the credits in the current language.
		this(GameWord.CreditWord[GameWord.useLanguage]);
	}

	GameAbout(String[] _lines) {
		lines = _lines;
	}

	/**
	 * Pops the screen on top and shows the menu under it again, as the shop's back does.
	 */
	static void backToMenu() {
		GameMedia.playSound(R.raw.stageon, 0);
		// null pops only the top module, so the menu under it runs again.
		GameManager.ChangeModule(null);
		GameBegin2.isloading = 0;
		GameBegin2.huahua = true;
		// Puts the menu's banner, type 1, back on return.
		Main.rentavikAdverting.setBannerType((byte) 1, "YOUR_RENTAVIK_PUBLISHER_ID", "YOUR_RENTAVIK_ZONE_ID", 15);
	}

	/**
	 * Subclasses with inner pages override this. Both the back key and the back button come here.
	 */
	void back() {
		backToMenu();
	}

	@Override
	public boolean initialize() {
		panelbitmap = GameImage.getImage("shop/tip");
		exitbitmap = GameImage.getImage("back");
		// The back button sits on the screen's bottom edge, 2 px in, placed by anchor 1. Its touch
		// area is the size of the bitmap.
		exitbutton = new GameButton(0, 2, GameSetting.GameScreenHeight, exitbitmap.getWidth(), exitbitmap.getHeight(), 1);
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
		// The back key does what the back button does.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return false;
	}

	@Override
	public void onTouchEvent(MotionEvent event) {
		// Only a release on the button counts, so a press that slides off does nothing.
		if (event.getAction() == MotionEvent.ACTION_UP && exitbutton.getTouch(event.getX(), event.getY())) {
			back();
		}
	}

	@Override
	public void paint(Canvas canvas) {
		Library2.paintjianbian(canvas, GameSetting.selectBgColor[0][0], GameSetting.selectBgColor[0][1]);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		// The page is drawn between background and back button, so a subclass page never covers
		// the button.
		paintPage(canvas, paint);
		GameLibrary.DrawBitmap(canvas, exitbitmap, exitbutton.x, exitbutton.y, null, exitbutton.anchor, null);
	}

	/**
	 * The page itself: the lines on a panel, the first one as a title.
	 */
	void paintPage(Canvas canvas, Paint paint) {
		float z = GameConfig.f_zoom;
		// At zoom 1 on a 480-wide screen the panel is 420x560 at (30, 90).
		Library2.paintUI(canvas, paint, panelbitmap, (int) (30 * z), (int) (90 * z), (int) (GameSetting.GameScreenWidth - 60 * z), (int) (560 * z), -1);
		paint.setColor(Color.BLACK);
		for (int i = 0; i < lines.length; i++) {
			paint.setTextSize((i == 0 ? 34 : 21) * z);
			canvas.drawText(lines[i], GameSetting.GameScreenWidth / 2, (150 + i * 50 + (i == 0 ? 0 : 20)) * z, paint);
		}
	}
}
