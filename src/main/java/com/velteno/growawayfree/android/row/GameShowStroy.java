/*
 * For type 0, reveals seven story images and then a confirm button, one more per hold period, over
 * successive paint calls. Each image's draw position and hold length come from data. A touch
 * before the reveal ends shows everything at once. A touch on the button once it is shown sets the
 * next-stage flags, saves and resets to GameMainModule. For type 1, paints one centred picture,
 * and any touch resets to GameBegin2.
 */
package com.velteno.growawayfree.android.row;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.socoGameEngine.GameConfig;
import com.socoGameEngine.GameImage;
import com.socoGameEngine.GameLibrary;
import com.socoGameEngine.GameManager;
import com.socoGameEngine.GameMedia;

public class GameShowStroy extends com.socoGameEngine.Module {
	Bitmap bitmap[];
	int data[][];
	int index = 0;
	int index2 = 0;
	byte B_type = 0;
	/**
	 * The same offsets shift both the drawn images and the button hit box, so drawing and touch
	 * testing stay aligned; at f_zoom 1.0 each is -28.
	 */
	int offsetX = -(int) (GameConfig.f_zoom * 28);
	int offsetY = -(int) (GameConfig.f_zoom * 28);

	public GameShowStroy(int _type) {
		this.B_type = (byte) _type;
	}

	public void Release() {
		// Requires initialize to have filled bitmap.
		for (int i = 0; i < bitmap.length; i++) {
			GameImage.delImage(bitmap[i]);
		}
		bitmap = null;
	}

	public boolean initialize() {
		if (B_type == 0) {
			bitmap = new Bitmap[8];
			// Fills slots 0..6 from "game/s0".."game/s6"; the last slot is loaded separately with
			// the button image.
			for (int i = 0; i < bitmap.length - 1; i++) {
				bitmap[i] = GameImage.getImage("game/s" + i);
			}

			bitmap[bitmap.length - 1] = GameImage.getImage("yes");
			// Each row is {x, y, hold}: the scaled draw position of the matching bitmap slot, and
			// how many paint calls it stays the newest image before the next appears; row 7
			// belongs to the button.
			data = new int[][] {
					{ (int) (83 * GameConfig.f_zoom), (int) (50 * GameConfig.f_zoom), 35 }, // 0
					{ (int) (83 * GameConfig.f_zoom), (int) (260 * GameConfig.f_zoom), 22 }, // 1
					{ (int) (228 * GameConfig.f_zoom), (int) (259 * GameConfig.f_zoom), 30 }, // 2
					{ (int) (83 * GameConfig.f_zoom), (int) (383 * GameConfig.f_zoom), 30 }, // 3
					{ (int) (84 * GameConfig.f_zoom), (int) (498 * GameConfig.f_zoom), 22 }, // 4
					{ (int) (318 * GameConfig.f_zoom), (int) (497 * GameConfig.f_zoom), 30 }, // 5
					{ (int) (81 * GameConfig.f_zoom), (int) (659 * GameConfig.f_zoom), 20 }, // 6
					{ (int) (405 * GameConfig.f_zoom), (int) (730 * GameConfig.f_zoom), 80 }, }; // Yes

			index = 0;
			index2 = 0;
			return false;
		}

		if (B_type == 1) {
			bitmap = new Bitmap[1];
			bitmap[0] = GameImage.getImage("game/pic1");
		}

		return false;
	}

	@Override
	public void initwordpic() {
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return false;

	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {

		return false;

	}

	public void onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (B_type == 0) {
				// index reaches the last slot only once the button is being drawn, so the hit test
				// is live only after the full reveal or a skip.
				if (index >= bitmap.length - 1) {

					// The hit box starts at the button's offset position and extends by the button
					// bitmap's width and height.
					if (Library2.CollisionTest((int) event.getX(), (int) event
							.getY(), data[bitmap.length - 1][0] + offsetX,
							data[bitmap.length - 1][1] + offsetY, data[bitmap.length - 1][0]
									+ bitmap[bitmap.length - 1].getWidth() + offsetX,
							data[bitmap.length - 1][1]
									+ bitmap[bitmap.length - 1].getHeight() + offsetY)) {
						// 设定下一个关卡...
						GameMap2.MapID1_1 = true;
						GameStageWait.B_mode = GameStageWait.Quest;
						GameMedia.playSound(R.raw.startstage, 0);
						GameData temp = new GameData();
						temp.saveGame();

						GameManager.ResetToRunModule(new GameMainModule());
					}
				} else {
					// A touch mid-sequence jumps straight to the last slot, so every image and the
					// button are drawn on the next paint; index2 restarts the hold count.
					index2 = 0;
					index = bitmap.length - 1;
				}
			} else if (B_type == 1) {
				GameMedia.playSound(R.raw.startstage, 0);
				GameBegin2.gotoGamemap2 = false;
				GameManager.ResetToRunModule(new GameBegin2());
			}
		}
	}

	public void paint(Canvas canvas) {
		if (!bitmap[0].isRecycled()) {
			if (B_type == 0) {
				canvas.drawColor(0xff000000);
				// Draws slots 0..index, so earlier images stay on screen as newer ones appear.
				for (int i = 0; i < index + 1 && i < bitmap.length; i++) {
					canvas.drawBitmap(bitmap[i], data[i][0] + offsetX,
							data[i][1] + offsetY, null);
				}
				index2++;
				// Example: index 0 with hold 35 draws image 0 alone for 36 paints; on the 36th,
				// index2 becomes 36 > 35 and index moves to 1.
				if (index2 > data[index][2]) {
					index2 = 0;
					index++;
					// The clamp keeps index usable for data[index] and the touch check once the
					// button slot is passed.
					if (index >= bitmap.length) {
						index = bitmap.length - 1;
						return;
					}
				}
				return;
			}
			// Type 1 draws its single picture at the screen centre point with anchor 4.
			GameLibrary.DrawBitmap(canvas, bitmap[0], GameSetting.GameScreenWidth / 2, GameSetting.GameScreenHeight / 2, null, 4, null);
		}
	}

	public void run() {
	}
}
