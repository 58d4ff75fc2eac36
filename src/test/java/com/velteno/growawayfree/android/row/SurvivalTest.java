package com.velteno.growawayfree.android.row;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.socoGameEngine.GameMedia;

import org.junit.After;
import org.junit.Test;

import java.io.ObjectInputStream;
import java.util.function.BooleanSupplier;

public class SurvivalTest extends GameTestBase {
	/**
	 * Taken before any test runs, so putBack can restore the array the game had.
	 */
	byte[] slot = GameData.B_equitem[0];

	@After
	public void putBack() {
		GameData.B_equitem[0] = slot;
	}

	/** Idles until the condition holds, at most the given seconds. */
	void until(BooleanSupplier c, int seconds) throws InterruptedException {
		// Polls four times a second, so 90 s allows 360 polls.
		for (int n = 0; n < seconds * 4 && !c.getAsBoolean(); n++) {
			idle(0.25);
		}
		assertTrue(c.getAsBoolean());
	}

	/** Survival from the menu: shoots the given number of enemies, then lets the roots fall. */
	GameStage run(int kills) throws InterruptedException {
		// While the run lasts slot 0 reads -1, and when it ends it reads 2 again.
		GameData.B_equitem[0] = new byte[] { 2, 1 };
		int money = GameData.getMoney();
		tap(240, 315);
		assertEquals(GameMainModule.class, top().getClass());
		assertEquals(GameStageWait.Survival, GameStageWait.B_mode);
		assertEquals(-1, GameData.B_equitem[0][0]);
		GameUnit u = GameUnit.instance;
		// At most 300 rounds; once the kills are reached it stops shooting so the roots fall.
		for (int n = 0; n < 300 && u.i_kill < kills; n++) {
			if (u.enemy.isEmpty()) {
				idle(0.2);
			} else {
				GameUnit.Unit e = u.enemy.get(0);
				tap(e.f_x, e.f_y);
			}
		}
		until(() -> top() instanceof GameStage, 90);
		GameStage s = (GameStage) top();
		assertEquals(kills, u.i_kill);
		assertEquals(0, u.root[0].i_hp);
		assertEquals(money + u.i_coin, GameData.getMoney());
		// The run's end puts the saved loadout back.
		assertEquals(2, GameData.B_equitem[0][0]);
		until(() -> s.ModuleState == 1, 5);
		idle(0.2);
		return s;
	}

	int savedBest() throws Exception {
		// The best score is stored as one serialized int.
		try (ObjectInputStream in = new ObjectInputStream(controller.get().openFileInput("highscore"))) {
			return in.readInt();
		}
	}

	@Test
	public void survivalEndsInGameOverAndTheBestIsKeptUntilBeaten() throws Exception {
		// A first run sets a best: rows {time, kills, coins, old best, score}, red pulse, win music.
		GameStage s = run(6);
		GameUnit u = GameUnit.instance;
		assertEquals(2, u.i_wave);
		int best = u.i_score;
		assertTrue(best > 0 && u.i_coin > 0);
		// On the first run the old best is 0.
		assertArrayEquals(new int[] { u.getSecond(), 6, u.i_coin, 0, best }, s.numberdate);
		assertTrue(s.B_changecolor != 0);
		assertEquals(R.raw.win, GameMedia.i_musicId);
		assertEquals(best, savedBest());

		// Retry starts a new survival run.
		tap(150, 600);
		until(() -> top() instanceof GameMainModule && GameUnit.instance != u, 5);
		assertEquals(GameStageWait.Survival, GameStageWait.B_mode);

		// After a relaunch a lower score leaves the best as it was, with the lose music.
		restart();
		assertEquals(GameBegin2.class, top().getClass());
		s = run(1);
		int score = GameUnit.instance.i_score;
		// One kill scores less than the first run's six.
		assertTrue(score > 0 && score < best);
		// The old best stays on the result and in the save.
		assertEquals(best, s.numberdate[3]);
		assertEquals(score, s.numberdate[4]);
		assertEquals(0, s.B_changecolor);
		assertEquals(R.raw.lose, GameMedia.i_musicId);
		assertEquals(best, savedBest());

		// Menu asks "back to the map?"; yes opens the map.
		tap(330, 600);
		assertEquals(GameExitModule.class, top().getClass());
		tap(150, 460);
		until(() -> top() instanceof GameMap2, 5);
	}

	@Test
	public void leavingARunByBackRestoresTheSavedLoadout() throws Exception {
		GameData.B_equitem[0] = new byte[] { 2, 1 };
		tap(240, 315);
		assertEquals(-1, GameData.B_equitem[0][0]);
		back();
		tap(150, 460);
		until(() -> top() instanceof GameMap2, 5);
		assertEquals(2, GameData.B_equitem[0][0]);
	}
}
