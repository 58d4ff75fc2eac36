package com.velteno.growawayfree.android.row;

import java.util.ArrayList;

import com.socoGameEngine.GameConfig;
import com.socoGameEngine.GameLibrary;
import com.socoGameEngine.GameMedia;

/**
 * The units of one level: the roots at the bottom and the enemies walking down at them.
 * Quest: one wave of enemies; survival: a new, bigger wave each time one is cleared.
 */
public class GameUnit {
	static GameUnit instance;
	static final int KindMax = 16;

	/** Seconds the quest level may last (0 in survival). */
	int i_GameTimeLimit;
	/** The roots; root[0] holds their strength. */
	Unit[] root;
	/** Living enemies, in the order they came. */
	ArrayList<Unit> enemy = new ArrayList<Unit>();
	ArrayList<MoneyDrop> moneyDrops = new ArrayList<MoneyDrop>();
	/** Enemies met, counted by kind. */
	short[] s_kindmet = new short[KindMax + 1];

	byte B_mode;
	int i_time;// frames played
	int i_wave, i_kill, i_coin, i_gem, i_score, i_shot, i_hit;
	/** Enemies of the wave still to come, frames to the next one, highest kind of the wave. */
	int i_spawnleft, i_spawntime, i_spawngap, i_topkind;
	float f_rooty;// top of the roots

	/**
	 * An enemy, or the root strip with kind -1.
	 */
	static class Unit extends ObjectEvent {
		byte B_kind;
		int i_hp, i_maxhp;

		Unit(int _kind, float _x, float _y, int w, int h, int hp) {
			super(_x, _y, w, h);
			B_kind = (byte) _kind;
			i_hp = i_maxhp = hp;
		}

		/** Damage frame: 0 whole .. 2 badly hurt, 3 fallen. */
		int getFrame() {
			// For example, with max 40: hp 25 gives 15*3/40 = 1 and hp 1 gives 2. Frame 3 comes
			// only at 0.
			return i_hp <= 0 ? 3 : (i_maxhp - i_hp) * 3 / i_maxhp;
		}
	}

	GameUnit(int _mode, int map, int lv) {
		B_mode = (byte) _mode;
		float h = 80 * GameConfig.f_zoom;
		f_rooty = GameSetting.GameScreenHeight - h;
		root = new Unit[] { new Unit(-1, GameSetting.GameScreenWidth / 2, f_rooty + h / 2,
				GameSetting.GameScreenWidth, (int) h, 40 * (2 + GameData.B_shootbaseLv2)) };
		if (B_mode == GameStageWait.Survival) {
			nextWave();
		} else {
			i_GameTimeLimit = 90;
			// For example, map 1 level 3 gives 11 enemies, top kind 5 and a 1330 ms gap. The gap
			// never falls below 500 ms.
			i_spawnleft = 6 + lv + 2 * map;
			i_topkind = Math.min(KindMax, map * 4 + lv / 3);
			i_spawngap = frames(Math.max(500, 1600 - 40 * lv - 150 * map));
		}
	}

	private void nextWave() {
		i_wave++;
		// Wave 1 has 6 enemies of kind 0 only, 1400 ms apart. Wave 8 has 20 enemies up to kind 14,
		// 700 ms apart. The gap never falls below 400 ms.
		i_spawnleft = 4 + 2 * i_wave;
		i_topkind = Math.min(KindMax, 2 * (i_wave - 1));
		i_spawngap = frames(Math.max(400, 1500 - 100 * i_wave));
	}

	static int frames(int ms) {
		// At least 1, so a frame longer than ms still counts.
		return Math.max(1, ms / GameConfig.getSleepTime());
	}

	int getSecond() {
		// Whole seconds, rounded down.
		return i_time * GameConfig.getSleepTime() / 1000;
	}

	/** One frame: bring in enemies, walk them down, let those at the roots bite once a second. */
	void logic() {
		i_time++;
		if (i_spawnleft > 0) {
			// i_spawntime starts at 0, so the first enemy comes on the first frame.
			if (--i_spawntime <= 0) {
				spawn();
			}
		} else if (enemy.isEmpty() && B_mode == GameStageWait.Survival) {
			nextWave();
		}
		for (Unit e : enemy) {
			if (e.f_y + e.i_height / 2 < f_rooty) {
				// Clamped so an enemy stops exactly on top of the roots.
				e.f_y = Math.min(e.f_y + e.f_speed, f_rooty - e.i_height / 2);
			} else if (++e.i_time >= frames(1000)) {
				e.i_time = 0;
				// A bite costs 2 + kind / 2, so kind 7 bites for 5. Strength never falls below 0.
				root[0].i_hp = Math.max(0, root[0].i_hp - (2 + e.B_kind / 2));
				GameMedia.playSound(R.raw.enemyatk, 0);
			}
		}
		for (int i = moneyDrops.size() - 1; i >= 0; i--) {
			MoneyDrop d = moneyDrops.get(i);
			// The frame advances every second tick.
			if (++d.i_time > 1) {
				d.i_time = 0;
				d.B_frame = (byte) ((d.B_frame + 1) % d.B_framelimit);
			}
			d.y += d.f_speed;
			// Falls faster each frame and is removed once its speed passes 10.
			if (++d.f_speed > 10) {
				moneyDrops.remove(i);
			}
		}
	}

	private void spawn() {
		// Kinds lie near the top, from top - 4 (not below 0) up to top.
		int kind = GameLibrary.getIntRandom(Math.max(0, i_topkind - 4), i_topkind);
		int size = (int) (60 * GameConfig.f_zoom);
		// x stays at least size from each edge.
		Unit e = new Unit(kind, GameLibrary.getIntRandom(size, GameSetting.GameScreenWidth - size),
				70 * GameConfig.f_zoom, size, size, 2 + kind / 2);
		// From the top to the roots in about 5 s (kind 0) down to about 2 s (kind 16).
		e.f_speed = GameSetting.GameScreenHeight * (6 + kind / 2f) / 36f * GameConfig.getSleepTime() / 1000f;
		enemy.add(e);
		// Counted at spawn, not at kill.
		s_kindmet[kind]++;
		i_spawnleft--;
		i_spawntime = i_spawngap;
	}

	/** A tap: the shot hits the enemy under it nearest the roots; a kill pays coins (kind 10 and up a gem too). */
	void shoot(float x, float y) {
		// Counted before the hit test, so misses lower the hit rate.
		i_shot++;
		Unit hit = null;
		for (Unit e : enemy) {
			if (Math.abs(e.f_x - x) <= e.i_width / 2 && Math.abs(e.f_y - y) <= e.i_height / 2
					&& (hit == null || e.f_y > hit.f_y)) {
				hit = e;
			}
		}
		if (hit == null) {
			return;
		}
		i_hit++;
		// Each hit does 1 + B_shootbaseLv damage.
		hit.i_hp -= 1 + GameData.B_shootbaseLv;
		if (hit.i_hp > 0) {
			return;
		}
		enemy.remove(hit);
		GameMedia.playSound(R.raw.die, 0);
		GameData.ManualUpdata(hit.B_kind);
		int coin = 2 + hit.B_kind, gem = hit.B_kind >= 10 ? 1 : 0;
		i_kill++;
		i_coin += coin;
		i_gem += gem;
		i_score += 10 * (hit.B_kind + 1);
		// Survival pays out at once. Quest totals go to GameStage instead.
		if (B_mode == GameStageWait.Survival) {
			GameData.addmoney(coin);
			GameData.addgem(gem);
		}
		moneyDrops.add(new MoneyDrop(gem, (int) hit.f_x, (int) hit.f_y, -10, 4));
	}

	int getHitRate() {
		// 0 with no shots, to avoid dividing by zero.
		return i_shot == 0 ? 0 : i_hit * 100 / i_shot;
	}

	int getRootRate() {
		return root[0].i_hp * 100 / root[0].i_maxhp;
	}
}
