/*
 * Fills the shared text page with the enemy manual. initialize loads one picture per manual row,
 * using the kind stored in column 0 of GameData.B_EnemyManual. paintPage draws a title, then one
 * fixed-height row per entry, which shows picture, name and text only when column 1 is 1,
 * otherwise the unknown text.
 */
package com.velteno.growawayfree.android.row;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.socoGameEngine.GameConfig;
import com.socoGameEngine.GameImage;

/**
 * The enemy manual: one row per kind of GameData.B_EnemyManual, with picture, name and text for
 * the kinds met so far and "???" for the others.
 */
public class GameManual extends GameAbout {
	Bitmap[] enemybitmap;

	@Override
	public boolean initialize() {
		super.initialize();
		enemybitmap = new Bitmap[GameData.B_EnemyManual.length];
		for (int i = 0; i < enemybitmap.length; i++) {
			enemybitmap[i] = GameImage.getImage("GameBg/enemy" + GameData.B_EnemyManual[i][0]);
		}
		return false;
	}

	@Override
	void paintPage(Canvas canvas, Paint paint) {
		float z = GameConfig.f_zoom;
		String[] word = GameWord.ManualWord[GameWord.useLanguage];
		paint.setColor(Color.WHITE);
		paint.setTextSize(34 * z);
		canvas.drawText(word[0], GameSetting.GameScreenWidth / 2, 50 * z, paint);
		// The base paint set centre alignment, which the title uses; the rows then switch to left.
		paint.setTextAlign(Paint.Align.LEFT);
		// Rows are 38 zoomed px tall starting at 68, and every second row gets a faint black band;
		// at zoom 1 row 2 starts at y 144.
		int rowh = (int) (38 * z);
		for (int i = 0; i < GameData.B_EnemyManual.length; i++) {
			int y = (int) (68 * z) + i * rowh;
			if (i % 2 == 0) {
				Library2.paintzhao(canvas, paint, Color.BLACK, 50, 10 * z, y, GameSetting.GameScreenWidth - 20 * z, rowh);
			}
			paint.setColor(Color.WHITE);
			paint.setTextSize(19 * z);
			if (GameData.B_EnemyManual[i][1] != 1) {
				canvas.drawText(word[1], 60 * z, y + 25 * z, paint);
				continue;
			}
			int kind = GameData.B_EnemyManual[i][0];
			// Scales the picture to 90% of the row height, keeping its ratio.
			float s = rowh * 0.9f / enemybitmap[i].getHeight();
			Library2.drawImage(canvas, enemybitmap[i], 15 * z, y + rowh * 0.05f, s, s, 255, 0, 0, 0);
			canvas.drawText(GameWord.EnemyName[GameWord.useLanguage][kind], 60 * z, y + 17 * z, paint);
			paint.setTextSize(14 * z);
			canvas.drawText(GameWord.EnemyText[GameWord.useLanguage][kind], 60 * z, y + 33 * z, paint);
		}
	}
}
