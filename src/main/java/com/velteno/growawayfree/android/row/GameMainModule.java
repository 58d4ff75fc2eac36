/*
 * Runs one level frame by frame on a GameUnit that initialize builds from the chosen mode, map and
 * level, and also stores in GameUnit.instance. A press passes its point to the unit as a shot; run
 * advances the unit and checks for the end; paint draws background, roots, enemies, drops and a
 * top bar from the unit's fields. Once the end is found, b_over stops both touches and logic, so
 * the result screen is opened only once. Back opens the type 1 exit question over the level.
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

/**
 * The level: a quest level (map B_MapSelect, level B_selectlv) or survival, by GameStageWait.B_mode.
 * A tap shoots the enemy under it; the end goes to GameStage.
 */
public class GameMainModule extends com.socoGameEngine.Module {
	GameBg gameBg;
	GameUnit unit;
	Bitmap[] enemybitmap, rootbitmap, moneyiconbitmap, gemiconbitmap;
	Paint paint = new Paint();
	private boolean b_over;

	@Override
	public boolean initialize() {
		unit = GameUnit.instance = new GameUnit(GameStageWait.B_mode, GameData.B_MapSelect, GameData.B_selectlv);
		gameBg = new GameBg(GameData.B_MapSelect);
		// One image per enemy kind 0..KindMax, 17 in all, indexed by B_kind.
		enemybitmap = new Bitmap[GameUnit.KindMax + 1];
		for (int i = 0; i < enemybitmap.length; i++) {
			enemybitmap[i] = GameImage.getImage("GameBg/enemy" + i);
		}
		// Roots and both drop icons are cut into 4 frames; which roots image is used depends on
		// B_shootbaseLv2.
		rootbitmap = GameImage.getAutoSizecutBitmap("GameBg/shuzhuang" + GameData.B_shootbaseLv2, 4, 1, (byte) 0);
		moneyiconbitmap = GameImage.getAutoSizecutBitmap("function/moneyicon", 4, 1, (byte) 0);
		gemiconbitmap = GameImage.getAutoSizecutBitmap("function/gem", 4, 1, (byte) 0);
		paint.setAntiAlias(true);
		paint.setTextSize(22 * GameConfig.f_zoom);
		return false;
	}

	@Override
	public void initwordpic() {
	}

	@Override
	public void Release() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			GameMedia.playSound(R.raw.stageon, 0);
			GameManager.forbidModule(new GameExitModule(1));
			return true;
		}
		return false;
	}

	@Override
	public void onTouchEvent(MotionEvent event) {
		// Only a press fires, so moving or lifting the finger does not shoot again.
		if (b_over || event.getAction() != MotionEvent.ACTION_DOWN) {
			return;
		}
		GameMedia.playSound(R.raw.shoot, 0);
		unit.shoot(event.getX(), event.getY());
	}

	@Override
	public void run() {
		if (b_over) {
			return;
		}
		unit.logic();
		// Survival ends only when the roots fall; a quest also checks its other end conditions
		// below.
		boolean fallen = unit.root[0].i_hp <= 0;
		if (GameStageWait.B_mode == GameStageWait.Survival) {
			if (fallen) {
				b_over = true;
				// Survival result: seconds played, kills, coins, score, then 0.
				GameManager.ChangeModule(new GameStage(new int[] { unit.getSecond(), unit.i_kill, unit.i_coin, unit.i_score, 0 }));
			}
			return;
		}
		// A quest ends on the first of: every enemy spawned and killed, roots at 0, or time used
		// up. Only the clear counts as won, and it wins over a fall in the same frame; e.g. if the
		// last enemy dies at 30 s played, left is 60 and the level is cleared.
		int left = unit.i_GameTimeLimit - unit.getSecond();
		boolean clear = unit.i_spawnleft == 0 && unit.enemy.isEmpty();
		if (clear || fallen || left <= 0) {
			b_over = true;
			GameManager.ChangeModule(new GameStage(clear ? GameStage.LevelClear : GameStage.LevelFail, unit.s_kindmet,
					unit.i_coin, unit.i_gem, unit.getHitRate(), unit.getRootRate(), left));
		}
	}

	@Override
	public void paint(Canvas canvas) {
		gameBg.paint(canvas);
		// The root row shows the damage frame of root[0], tiled from x 0 along the bottom edge
		// with anchor 1.
		Bitmap bitmap = rootbitmap[unit.root[0].getFrame()];
		for (int x = 0; x < GameSetting.GameScreenWidth; x += bitmap.getWidth()) {
			GameLibrary.DrawBitmap(canvas, bitmap, x, GameSetting.GameScreenHeight, null, 1, null);
		}
		float z = GameConfig.f_zoom;
		for (GameUnit.Unit e : unit.enemy) {
			GameLibrary.DrawBitmap(canvas, enemybitmap[e.B_kind], e.f_x, e.f_y, null, 4, null);
			// Each enemy's health bar is as wide as the enemy and sits 8 zoomed px above its top
			// edge.
			drawBar(canvas, e.f_x - e.i_width / 2, e.f_y - e.i_height / 2 - 8 * z, e.i_width, 5 * z, e.i_hp, e.i_maxhp);
		}
		for (MoneyDrop d : unit.moneyDrops) {
			// Drops of kind 1 use the gem icon and any other kind the coin icon, at the drop's
			// current frame.
			GameLibrary.DrawBitmap(canvas, (d.B_kind == 1 ? gemiconbitmap : moneyiconbitmap)[d.B_frame], d.x, d.y, null, 4, null);
		}
		// HUD: time (left in a quest, played in survival), coins, wave, root strength
		paint.setColor(0x80000000);
		canvas.drawRect(0, 0, GameSetting.GameScreenWidth, 40 * z, paint);
		String[] word = GameWord.LevelHud[GameWord.useLanguage];
		// Survival shows seconds played; a quest shows seconds left, held at 0 so the clock never
		// reads negative. E.g. 125 s reads 02:05.
		int s = GameStageWait.B_mode == GameStageWait.Survival ? unit.getSecond()
				: Math.max(0, unit.i_GameTimeLimit - unit.getSecond());
		String hud = word[0] + " " + String.format("%02d:%02d", s / 60, s % 60) + "  " + word[1] + " " + unit.i_coin;
		if (GameStageWait.B_mode == GameStageWait.Survival) {
			hud += "  " + word[2] + " " + unit.i_wave;
		}
		paint.setColor(0xffffffff);
		canvas.drawText(hud, 10 * z, 28 * z, paint);
		drawBar(canvas, GameSetting.GameScreenWidth - 130 * z, 12 * z, 120 * z, 16 * z, unit.root[0].i_hp, unit.root[0].i_maxhp);
	}

	/**
	 * Dark red background with a green part of width w * hp / maxhp, computed in float; e.g. w
	 * 120, hp 30, maxhp 120 gives 30 px of green.
	 */
	private void drawBar(Canvas canvas, float x, float y, float w, float h, int hp, int maxhp) {
		paint.setColor(0xff400000);
		canvas.drawRect(x, y, x + w, y + h, paint);
		paint.setColor(0xff40c040);
		canvas.drawRect(x, y, x + w * hp / maxhp, y + h, paint);
	}
}
