package com.velteno.growawayfree.android.row;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.socoGameEngine.GameConfig;
import com.socoGameEngine.GameImage;
import com.socoGameEngine.GameLibrary;
import com.socoGameEngine.GameManager;
import com.socoGameEngine.GameMedia;

/**
 * Level select: the list of maps (MapID 0), or the 16 levels of map MapID_select (MapID 1) with
 * their best stars. The menu pushes one instance again and again, so all state is in the statics,
 * which GameStage also sets before the way back here.
 */
public class GameMap2 extends GameAbout {
	/**
	 * 0 lists the maps and 1 lists the levels of MapID_select.
	 */
	static int MapID = 0;
	static int MapID_select = 0;
	/** set by the intro story's Yes, so the story shows once before the first level */
	static boolean MapID1_1 = false;
	/** set by the menu when it opens this screen over itself */
	static boolean returnGamelBegin = false;

	Bitmap tilebitmap, levelbitmap, lockbitmap, starbitmap;
	/**
	 * The level buttons are sized from map 0, so every map must have as many levels as map 0.
	 */
	GameButton[] mapbutton = new GameButton[GameData.RecordData.length];
	GameButton[] levelbutton = new GameButton[GameData.RecordData[0].length];

	@Override
	public boolean initialize() {
		super.initialize();
		float z = GameConfig.f_zoom;
		tilebitmap = GameImage.getImage("map/tile");
		levelbitmap = GameImage.getImage("map/level");
		lockbitmap = GameImage.getImage("map/lock");
		starbitmap = GameImage.getImage("map/star");
		// Maps two to a row, levels four to a row, placed by their centres.
		for (int i = 0; i < mapbutton.length; i++) {
			// Maps sit at centre ±110 px, in rows 230 apart from 300. Map 2 is at (centre - 110,
			// 530) at zoom 1.
			mapbutton[i] = new GameButton(i, (int) (GameSetting.GameScreenWidth / 2 + (i % 2 * 2 - 1) * 110 * z),
					(int) ((300 + i / 2 * 230) * z), tilebitmap.getWidth(), tilebitmap.getHeight(), 4);
		}
		for (int i = 0; i < levelbutton.length; i++) {
			// Levels sit at centre -165, -55, 55 and 165, in rows 135 apart from 230. Level 5 is
			// at (centre - 55, 365).
			levelbutton[i] = new GameButton(i, (int) (GameSetting.GameScreenWidth / 2 + (i % 4 * 2 - 3) * 55 * z),
					(int) ((230 + i / 4 * 135) * z), levelbitmap.getWidth(), levelbitmap.getHeight(), 4);
		}
		return false;
	}

	@Override
	void back() {
		// From the levels, back goes to the map list. Only from the list does it leave for the
		// menu.
		if (MapID == 1) {
			GameMedia.playSound(R.raw.stageon, 0);
			MapID = 0;
		} else {
			returnGamelBegin = false;
			backToMenu();
		}
	}

	/**
	 * Starts level lv of the shown map; the very first level shows the intro story first.
	 */
	void startLevel(int lv) {
		GameData.B_MapSelect = (byte) MapID_select;
		GameData.B_selectlv = (byte) lv;
		GameStageWait.B_mode = GameStageWait.Quest;
		// The story shows for map 0 level 0 until MapID1_1 is set.
		if (MapID_select == 0 && lv == 0 && !MapID1_1) {
			GameMedia.playSound(R.raw.stageon, 0);
			GameManager.forbidModule(new GameShowStroy(0));
		} else {
			GameMedia.playSound(R.raw.startstage, 0);
			GameManager.ResetToRunModule(new GameMainModule());
		}
	}

	@Override
	public void onTouchEvent(MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_UP) {
			return;
		}
		float x = event.getX(), y = event.getY();
		if (exitbutton.getTouch(x, y)) {
			back();
			return;
		}
		for (GameButton b : MapID == 0 ? mapbutton : levelbutton) {
			// Locked entries ignore the tap, and the first open button under it wins.
			if (b.getTouch(x, y) && isOpen(b.i_index)) {
				if (MapID == 0) {
					GameMedia.playSound(R.raw.stageon, 0);
					MapID_select = b.i_index;
					MapID = 1;
				} else {
					startLevel(b.i_index);
				}
				// Stops here, since MapID may just have changed.
				return;
			}
		}
	}

	/**
	 * A map is open when its first level is.
	 */
	boolean isOpen(int index) {
		// RecordData[map][level][1] is 1 when open, and [2] holds the best stars.
		return MapID == 0 ? GameData.RecordData[index][0][1] == 1 : GameData.RecordData[MapID_select][index][1] == 1;
	}

	@Override
	void paintPage(Canvas canvas, Paint paint) {
		float z = GameConfig.f_zoom;
		String[] word = GameWord.MapWord[GameWord.useLanguage];
		paint.setColor(Color.WHITE);
		paint.setTextSize(40 * z);
		// Map numbers are shown counting from 1.
		canvas.drawText(MapID == 0 ? word[0] : word[1] + (MapID_select + 1), GameSetting.GameScreenWidth / 2, 120 * z, paint);
		Bitmap bitmap = MapID == 0 ? tilebitmap : levelbitmap;
		paint.setTextSize((MapID == 0 ? 34 : 40) * z);
		for (GameButton b : MapID == 0 ? mapbutton : levelbutton) {
			boolean open = isOpen(b.i_index);
			Library2.drawImage(canvas, bitmap, b.x - bitmap.getWidth() / 2, b.y - bitmap.getHeight() / 2, 1, 1, open ? 255 : 110, 0, 0, 0);
			if (MapID == 0) {
				canvas.drawText(word[1] + (b.i_index + 1), b.x, b.y + 12 * z, paint);
			} else if (open) {
				canvas.drawText(String.valueOf(b.i_index + 1), b.x, b.y + 14 * z, paint);
				// Best stars of the level, the missing ones faint.
				for (int k = 0; k < 3; k++) {
					// Stars sit at -28, 0 and +28 px from the centre, 62 below. The first
					// RecordData[..][2] of them are full.
					Library2.drawImage(canvas, starbitmap, b.x + (k - 1) * 28 * z - starbitmap.getWidth() / 2,
							b.y + 62 * z - starbitmap.getHeight() / 2, 1, 1,
							k < GameData.RecordData[MapID_select][b.i_index][2] ? 255 : 70, 0, 0, 0);
				}
			}
			if (!open) {
				GameLibrary.DrawBitmap(canvas, lockbitmap, b.x, b.y, null, 4, null);
			}
		}
	}
}
