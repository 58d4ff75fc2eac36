package com.velteno.growawayfree.android.row;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.socoGameEngine.GameConfig;
import com.socoGameEngine.GameMedia;

/**
 * The pause overlay Main opens when the game goes to the background; the screen under it stands
 * still until a tap closes it.
 */
public class GamePause2 extends ShowDialog {
	/** non-zero while a pause overlay is open */
	static byte B_Pausestate = 0;
	/** the kind of pause Main opens */
	static byte B_MobilePause = 0;
	/** set by the menu: the next pause to close shows an interstitial */
	static boolean isopenad = false;

	public GamePause2(int type) {
		// A 340x160 box centred on the screen. At zoom 1 on 480x800 it sits at (70, 320).
		super((int) (GameSetting.GameScreenWidth / 2 - 170 * GameConfig.f_zoom), (int) (GameSetting.GameScreenHeight / 2 - 80 * GameConfig.f_zoom),
				(int) (340 * GameConfig.f_zoom), (int) (160 * GameConfig.f_zoom), GameWord.PauseWord[GameWord.useLanguage], false, false, false);
		// Static, so it holds the type of the last pause built.
		B_MobilePause = (byte) type;
	}

	/** Set when shown and cleared when gone, so an overlay dropped with its activity leaves no trace. */
	@Override
	public boolean initialize() {
		B_Pausestate = 1;
		return false;
	}

	@Override
	public void Release() {
		B_Pausestate = 0;
	}

	@Override
	void close() {
		super.close();
		// ff 2: the music was playing when the game paused.
		if (GameBegin2.ff == 2) {
			GameMedia.resumeMusic();
		}
		// The interstitial shows once, then the flag clears.
		if (isopenad) {
			isopenad = false;
			Main.rentavikAdverting.showInterstitial("PUBLISHER_ID_PLACEHOLDER", "ZONE_ID_PLACEHOLDER_1");
		}
	}

	@Override
	public void paint(Canvas canvas) {
		// Dims the screen before the dialog is drawn on top.
		Library2.paintzhao(canvas, new Paint(), Color.BLACK, 120, 0, 0, GameSetting.GameScreenWidth, GameSetting.GameScreenHeight);
		super.paint(canvas);
	}
}
