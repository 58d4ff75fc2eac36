/*
 * Shows the disclaimer text centred in a panel on black until the first press, then hands
 * GameManager a GameLogo wrapping a new GameBegin2. initialize builds a text box from
 * GameWord.mianze, as wide as the screen less 120 zoomed px, and paint sizes the panel from that
 * box's height. Keys are not handled here.
 */
package com.velteno.growawayfree.android.row;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.socoGameEngine.GameConfig;
import com.socoGameEngine.GameImage;
import com.socoGameEngine.GameLogo;
import com.socoGameEngine.GameManager;
import com.socoGameEngine.TextBox;

/**
 * Disclaimer shown before the logo; a tap hides it for good and goes on to the logo and menu.
 */
public class GameMianze extends com.socoGameEngine.Module {
	Bitmap bgbitmap;
	TextBox textBox;
	Paint paint = new Paint();

	@Override
	public boolean initialize() {
		bgbitmap = GameImage.getImage("shop/tip");
		textBox = new TextBox();
		textBox.setBoxSize((int) (GameSetting.GameScreenWidth - 120 * GameConfig.f_zoom), GameSetting.GameScreenHeight / 2);
		textBox.setDefaultColor(0xff000000);
		textBox.setTextSize((int) (26 * GameConfig.f_zoom));
		textBox.setString(GameWord.mianze[GameWord.useLanguage]);
		return false;
	}

	@Override
	public void Release() {
		// The panel image is freed and the field nulled; paint checks for null, so a frame drawn
		// after release draws nothing.
		GameImage.delImage(bgbitmap);
		bgbitmap = null;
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
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Clears GameBegin2.gotoGamemap2 before the new menu is made.
			GameBegin2.gotoGamemap2 = false;
			GameManager.ResetToRunModule(new GameLogo(new GameBegin2()));
		}
	}

	@Override
	public void paint(Canvas canvas) {
		if (bgbitmap == null)
			return;
		canvas.drawColor(0xff000000);
		int w = (int) (GameSetting.GameScreenWidth - 80 * GameConfig.f_zoom);
		int h = (int) (textBox.height() + 60 * GameConfig.f_zoom);
		// The panel is 20 zoomed px wider than the text on each side and 30 taller above and
		// below, placed by its centre with anchor 4.
		Library2.paintUI(canvas, paint, bgbitmap, GameSetting.GameScreenWidth / 2, GameSetting.GameScreenHeight / 2, w, h, 4);
		textBox.paintText(canvas, GameSetting.GameScreenWidth / 2 - textBox.width / 2, GameSetting.GameScreenHeight / 2 - textBox.height() / 2);
	}
}
