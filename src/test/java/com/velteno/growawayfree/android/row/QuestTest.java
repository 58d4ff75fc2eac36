package com.velteno.growawayfree.android.row;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.socoGameEngine.GameManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** Quest levels: map, intro story, the level, its result screen and the ways on from it. */
public class QuestTest extends GameTestBase {
	// Result buttons at 480x800: Retry left, Next or Menu right
	static final int RETRY = 150, NEXT = 330, BUTTON_Y = 600;

	@Before
	public void quest() {
		GameData.Apptantive = -1; // no rating dialog over the result
		// Same progress as MenuTest.closeLevels: only level 1 of map 1 open, no stars.
		for (short[][] map : GameData.RecordData)
			for (short[] lv : map)
				lv[1] = lv[2] = 0;
		GameData.RecordData[0][0][1] = 1;
	}

	/** Leaves the first-run progress and rating count for the other tests. */
	@After
	public void leave() {
		quest();
		// 2 is the rating count MenuTest also puts back for the other tests.
		GameData.Apptantive = 2;
	}

	void until(BooleanSupplier c, double seconds) throws Exception {
		// Polls every 0.1 s; seconds may be fractional, and the last check fails on a timeout.
		for (int i = 0; i < seconds * 10 && !c.getAsBoolean(); i++)
			idle(0.1);
		assertTrue(c.getAsBoolean());
	}

	/** Taps every enemy on screen until the level ends. */
	void clearLevel() throws Exception {
		for (int i = 0; i < 400 && top() instanceof GameMainModule; i++) {
			// Iterates a copy, because a tap can kill an enemy and change the live list.
			for (GameUnit.Unit e : new ArrayList<>(GameUnit.instance.enemy))
				tap(e.f_x, e.f_y);
			idle(0.1);
		}
		assertEquals(GameStage.LevelClear, stage().B_type);
	}

	GameStage stage() {
		return (GameStage) top();
	}

	/** Waits until the result has paid out and takes taps. */
	void settled() throws Exception {
		// Coins and gems both counted down to 0, and ModuleState 1, before the result takes taps.
		until(() -> top() instanceof GameStage && stage().ModuleState == 1 && stage().i_money == 0 && stage().i_gem == 0, 10);
		idle(0.2);
	}

	/** From the menu to a level of the map list: map index and level index. */
	void openLevel(int map, int lv) throws Exception {
		tap(240, 245);
		// Maps sit in two columns 220 px apart and rows 230 px apart; levels in four columns 110
		// px apart and rows 135 px apart. Map 3, level 15 is (350, 530) then (405, 635).
		tap(130 + map % 2 * 220, 300 + map / 2 * 230);
		tap(75 + lv % 4 * 110, 230 + lv / 4 * 135);
	}

	@Test
	public void questLevelFromMapThroughStoryToResultAndOn() throws Exception {
		tap(240, 245);
		tap(350, 300); // map 2 is locked
		assertEquals(0, GameMap2.MapID);
		tap(130, 300);
		tap(185, 230); // level 2 is locked
		assertEquals(GameMap2.class, top().getClass());
		tap(75, 230);
		GameShowStroy story = (GameShowStroy) top();
		assertEquals(0, story.index);
		tap(240, 400); // skips to the last panel and the Yes button
		assertEquals(7, story.index);
		tap(420, 730);
		until(() -> top() instanceof GameMainModule, 2);
		assertTrue(GameMap2.MapID1_1);

		int money = GameData.getMoney();
		GameUnit unit = GameUnit.instance;
		clearLevel();
		settled();
		assertTrue(unit.i_kill > 0 && unit.i_coin > 0);
		// The coins the level collected are added to the player's money.
		assertEquals(money + unit.i_coin, GameData.getMoney());
		assertTrue(GameData.RecordData[0][0][2] > 0);
		assertEquals(1, GameData.RecordData[0][1][1]);

		tap(RETRY, BUTTON_Y); // the same level again, without the story
		until(() -> top() instanceof GameMainModule, 3);
		// Retry builds a new GameUnit for the new run.
		assertNotSame(unit, GameUnit.instance);
		assertEquals(0, GameData.B_selectlv);
		until(() -> top() instanceof GameStage, 60); // left alone, the roots fall
		assertEquals(GameStage.LevelFail, stage().B_type);
		assertEquals(2, stage().list.length);
		settled();
		tap(NEXT, BUTTON_Y); // Menu
		assertTrue(top() instanceof GameExitModule);
		tap(150, 460);
		until(() -> top() instanceof GameMap2, 2);
		assertEquals(1, GameMap2.MapID);
		tap(185, 230);
		until(() -> top() instanceof GameMainModule, 2);
		assertEquals(1, GameData.B_selectlv);

		// the progress was saved: a relaunch reads it back
		GameData.RecordData[0][1][1] = 0;
		restart();
		assertEquals(1, GameData.RecordData[0][1][1]);
	}

	@Test
	public void mapEndOpensNextMapAndLastMapEndsInStory() throws Exception {
		GameMap2.MapID1_1 = true;
		GameData.RecordData[0][15][1] = 1;
		openLevel(0, 15);
		GameData.B_shootbaseLv = 20; // an upgraded cannon
		GameData.setWeaponIsOpen(6, 1); // no weapon tip here
		clearLevel();
		settled();
		// Clearing the last level of map 1 opens the first level of map 2.
		assertEquals(1, GameData.RecordData[1][0][1]);
		tap(NEXT, BUTTON_Y);
		until(() -> top() instanceof GameMap2, 3);
		assertEquals(0, GameMap2.MapID);
		assertTrue(((GameMap2) top()).isOpen(1));

		// Opens map 4's first and last level, so its last level can be played and its end story
		// reached.
		GameData.RecordData[3][0][1] = GameData.RecordData[3][15][1] = 1;
		tap(350, 530);
		tap(405, 635);
		until(() -> top() instanceof GameMainModule, 2);
		GameData.B_shootbaseLv = 20;
		clearLevel();
		settled();
		tap(NEXT, BUTTON_Y);
		until(() -> top() instanceof GameShowStroy, 3);
		tap(240, 400);
		until(() -> top() instanceof GameBegin2, 3);
		assertEquals(1, stack().size());
	}

	@Test
	public void resultStarsPayoutBestStarsAndWeaponTip() throws Exception {
		// These stages are built outside play, so a quest GameUnit is set up first.
		GameUnit.instance = new GameUnit(GameStageWait.Quest, 0, 0);
		GameData.B_MapSelect = GameData.B_selectlv = 0;
		// {root %, hit %, seconds left, stars}
		int[][] cases = { { 80, 90, 60, 3 }, { 79, 100, 90, 2 }, { 100, 100, 38, 2 }, { 51, 61, 39, 2 },
				{ 51, 60, 38, 1 }, { 50, 61, 30, 1 } };
		for (int[] c : cases) {
			// The arguments take hit before root, so c[1] comes before c[0]. The cases sit on
			// either side of 80 root, 60/61 hit and 38/39 seconds.
			GameStage s = new GameStage(GameStage.LevelClear, new short[17], 0, 0, c[1], c[0], c[2]);
			s.initialize();
			int stars = 0;
			for (BigStar b : s.star)
				stars += b.B_State == -1 ? 1 : 0;
			assertEquals("case " + c[0] + "/" + c[1] + "/" + c[2], c[3], stars);
		}

		// map 1 level 8 opens bullet 8; a one-star result keeps the best three stars
		GameData.B_MapSelect = 0;
		GameData.B_selectlv = 7;
		GameData.RecordData[0][7][2] = 3;
		int money = GameData.getMoney(), gem = GameData.getGem();
		// 257 coins and 23 gems; hit 10, root 40, 10 seconds gives one star, below the three
		// already recorded.
		GameManager.ChangeModule(new GameStage(GameStage.LevelClear, new short[17], 257, 23, 10, 40, 10));
		until(() -> top() instanceof GameTip, 3);
		assertEquals(1, GameData.getWeaponIsOpen(8));
		// The tip ignores taps in its first half second; see ShopTest.closeTip.
		idle(0.6);
		tap(240, 400);
		settled();
		assertEquals(money + 257, GameData.getMoney());
		assertEquals(gem + 23, GameData.getGem());
		assertEquals(3, GameData.RecordData[0][7][2]);
		assertEquals(1, GameData.RecordData[0][8][1]);

		GameManager.ChangeModule(null);
		GameManager.ChangeModule(new GameStage(GameStage.LevelClear, new short[17], 0, 0, 100, 100, 60));
		settled(); // the tip shows once
		assertFalse(stack().stream().anyMatch(m -> m instanceof GameTip));
		GameManager.ChangeModule(null);
		idle(0.2);
	}
}
