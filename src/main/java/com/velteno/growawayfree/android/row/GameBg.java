/*
 * Loads the background image of map number map once, then each paint draws it centred on the
 * screen.
 */
package com.velteno.growawayfree.android.row;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.socoGameEngine.GameImage;
import com.socoGameEngine.GameLibrary;

/**
 * The stage background of a map, centred on the screen.
 */
public class GameBg {
	Bitmap bitmap;

	public GameBg(int map) {
		bitmap = GameImage.getImage("GameBg/bg" + map);
	}

	public void paint(Canvas canvas) {
		// Clearing to black first leaves black wherever the image does not reach.
		canvas.drawColor(0xff000000);
		GameLibrary.DrawBitmap(canvas, bitmap, GameSetting.GameScreenWidth / 2, GameSetting.GameScreenHeight / 2, null, 4, null);
	}
}
