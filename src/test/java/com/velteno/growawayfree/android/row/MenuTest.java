/*
 * Plays the menu screens as a player would, through taps and back keys on the activity from the
 * base class, and checks which module is on top of the engine's stack, what is drawn at sampled
 * pixels, and the effects on GameData, GameSetting, GameMedia, dialogs and started activities.
 * until polls in 0.1 s steps, away sends the app to the background and back, and startLevel then
 * clear walk from the menu into level 1-1 and through to its paid-out result. putBack resets the
 * static state the tests change, so each test starts with sound on and only the first level open.
 */
package com.velteno.growawayfree.android.row;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.socoGameEngine.GameMedia;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The menu's options, exit, manual, the pause overlay and the rating reward, played from the menu. */
public class MenuTest extends GameTestBase {

	/**
	 * GameData, GameSetting and GameMedia state is static and outlives the activity, so without
	 * this reset a value one test changes would carry into the next.
	 */
	@After
	public void putBack() {
		GameMedia.muteSound(false);
		GameMedia.muteMusic(false);
		// The rating tests lower this counter to 1 or 0 so the rating dialog comes sooner; with 1
		// the first clear only takes it to 0, and the dialog shows on the next clear.
		GameData.Apptantive = 2;
		// The chained assignment sets all three flags false; progressAndAnalyticsOutliveARestart
		// turns them on by buying remove ads.
		GameData.noguanggao = GameSetting.closeAd = GameSetting.isuniquePayingUser = false;
		closeLevels();
	}

	/** Only the first level open, no stars: as a new install. */
	static void closeLevels() {
		// RecordData is indexed map, then level; the tests read a level's index 1 as its open flag
		// and index 2 as its stars.
		for (short[][] map : GameData.RecordData) {
			for (short[] lv : map) {
				lv[1] = lv[2] = 0;
			}
		}
		// Level 1 of map 1 must stay open, or startLevel's tap on it would do nothing.
		GameData.RecordData[0][0][1] = 1;
	}

	/**
	 * At most seconds * 10 checks, 50 for 5 seconds; the final assert fails the test if the
	 * condition never held.
	 */
	void until(BooleanSupplier c, int seconds) throws InterruptedException {
		for (int n = 0; n < seconds * 10 && !c.getAsBoolean(); n++) {
			idle(0.1);
		}
		assertTrue(c.getAsBoolean());
	}

	/** The colour the player sees at x, y. */
	int pixel(int x, int y) {
		View v = controller.get().getWindow().getDecorView();
		// Renders the whole decor view offscreen, so tests compare the colours actually drawn
		// rather than module fields.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b.getPixel(x, y);
	}

	/** The app goes to the background and comes back. */
	void away() throws InterruptedException {
		// The same lifecycle calls as leaving the app and returning; the idles let the engine
		// react to each half.
		controller.pause().stop();
		idle(0.2);
		controller.restart().start().resume();
		idle(0.2);
	}

	/** Level 1 of map 1 from the menu. */
	void startLevel() throws InterruptedException {
		// Marks the first level's intro story as seen, so the level tap goes straight to the game
		// instead of the story screen.
		GameMap2.MapID1_1 = true;
		// START on the menu, then the first map, then its first level, at 480x800 coordinates.
		tap(240, 245);
		tap(130, 300);
		tap(75, 230);
		until(() -> top() instanceof GameMainModule, 5);
	}

	/** Shoots every enemy of the level until its result takes taps. */
	GameStage clear() throws InterruptedException {
		until(() -> top() instanceof GameMainModule, 5);
		GameUnit u = GameUnit.instance;
		// Taps the first enemy each round, or idles 0.2 s while none is on screen; the 400-round
		// cap makes a level that never ends fail at the cast below instead of hanging.
		for (int n = 0; n < 400 && !(top() instanceof GameStage); n++) {
			if (u.enemy.isEmpty()) {
				idle(0.2);
			} else {
				tap(u.enemy.get(0).f_x, u.enemy.get(0).f_y);
			}
		}
		GameStage s = (GameStage) top();
		assertEquals(GameStage.LevelClear, s.B_type);
		// Ready once the result takes taps (ModuleState 1) and its coin count has paid down to 0.
		until(() -> s.ModuleState == 1 && s.i_money == 0, 5);
		idle(0.3);
		return s;
	}

	@Test
	public void optionsOpenAboutCreditsAndSoundAndCloseWithBack() throws Exception {
		GameBegin2 menu = (GameBegin2) top();
		// Options, then its first entry.
		tap(240, 525);
		tap(240, 245);
		assertEquals(GameAbout2.class, top().getClass());
		back();
		assertSame(menu, top());
		// Only the menu is left, so back popped the submenu rather than opening another module
		// over it.
		assertEquals(1, stack().size());
		tap(240, 315);
		assertEquals(GameAbout.class, top().getClass());
		// The button at the bottom left closes the credits.
		tap(40, 770);
		assertSame(menu, top());
		assertTrue(Main.rentavikAdverting.b_banner);

		// the sound panel: each toggle mutes and unmutes, and shows OFF while muted
		tap(240, 385);
		// The sound toggle's label before any change, to compare against once muted.
		int on = pixel(150, 458);
		tap(187, 473);
		assertTrue(GameMedia.getSoundmute());
		assertFalse(GameMedia.getMusicmute());
		idle(0.2);
		assertNotEquals(on, pixel(150, 458));
		tap(292, 473);
		assertTrue(GameMedia.getMusicmute());
		tap(187, 473);
		tap(292, 473);
		assertFalse(GameMedia.getSoundmute() || GameMedia.getMusicmute());
		idle(0.2);
		assertEquals(on, pixel(150, 458));

		// Back closes the submenu (START opens the map again), and so does the back key
		tap(240, 530);
		tap(240, 245);
		assertEquals(GameMap2.class, top().getClass());
		back();
		tap(240, 525);
		back();
		assertSame(menu, top());
		tap(240, 245);
		assertEquals(GameMap2.class, top().getClass());
	}

	@Test
	public void backKeyAsksBeforeQuitting() throws Exception {
		// Back on the menu asks first instead of finishing the activity.
		back();
		assertEquals(GameExitModule.class, top().getClass());
		// The right button keeps the app running; the left one, below, finishes it.
		tap(330, 460);
		assertEquals(GameBegin2.class, top().getClass());
		assertFalse(controller.get().isFinishing());
		back();
		tap(150, 460);
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void manualShowsTheEnemiesMetSoFar() throws Exception {
		GameData.ManualUpdata(2);
		// Sent to the activity itself, not the decor view tap uses, and with no idle after, so the
		// loading flag can be read before the manual appears.
		for (int a : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			controller.get().dispatchTouchEvent(MotionEvent.obtain(0, 0, a, 240, 385, 0));
		}
		assertEquals(1, GameBegin2.isloading);
		until(() -> top() instanceof GameManual, 2);
		idle(0.2);
		// rows of 38 px from y 68: a met kind shows its picture at the left, the others only "???"
		assertEquals(pixel(460, 87), pixel(30, 87));
		assertNotEquals(pixel(460, 163), pixel(30, 163));
		back();
		assertEquals(GameBegin2.class, top().getClass());
		assertEquals(0, GameBegin2.isloading);
		assertTrue(GameBegin2.huahua);
	}

	@Test
	public void backgroundInALevelPausesItUntilATap() throws Exception {
		startLevel();
		GameUnit u = GameUnit.instance;
		// With this on, the tap that ends the pause also starts the interstitial activity checked
		// below.
		GamePause2.isopenad = true;
		idle(1);
		away();
		assertEquals(GamePause2.class, top().getClass());
		int t = u.i_time;
		idle(1);
		// The game's time did not move during a second of idling, so the overlay really pauses it.
		assertEquals(t, u.i_time);
		away();
		// A second trip to the background while paused adds no second overlay: the game and one
		// pause module.
		assertEquals(2, stack().size());
		// Empties the started-activity queue, so the next read returns only what the resume tap
		// starts.
		shadowOf(controller.get()).clearNextStartedActivities();
		tap(240, 400);
		assertEquals(GameMainModule.class, top().getClass());
		Intent i = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(MeganetInterstitialActivity.class.getName(), i.getComponent().getClassName());
		idle(0.5);
		assertTrue(u.i_time > t);

		// the back key, then the background at once: its switch goes on, with no overlay
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		away();
		assertEquals(GameExitModule.class, top().getClass());
		// The pause state stays 0: the exit question shows instead of the pause overlay.
		assertEquals(0, GamePause2.B_Pausestate);
	}

	@Test
	public void menuMusicWaitsUnderThePauseOverlay() throws Exception {
		// One-element array so the listener lambda can hand out the player it sees created.
		MediaPlayer[] music = new MediaPlayer[1];
		// Every media source reports 60 s of length, so the shadow players can prepare and play.
		ShadowMediaPlayer.setMediaInfoProvider(d -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.setCreateListener((p, s) -> music[0] = p);
		restart(); // the app again in the same process: its old pause left no trace
		assertTrue(music[0].isPlaying());
		away();
		assertEquals(GamePause2.class, top().getClass());
		assertFalse(music[0].isPlaying());
		tap(240, 400);
		assertEquals(GameBegin2.class, top().getClass());
		assertTrue(music[0].isPlaying());
	}

	@Test
	public void ratingAfterClearedLevelsPaysGemsOnceSaved() throws Exception {
		GameData.Apptantive = 1;
		startLevel();
		clear();
		assertEquals(0, GameData.Apptantive);
		// No dialog after the first clear while the counter was 1.
		assertNull(ShadowDialog.getLatestDialog());
		// Retry, the left button on the result screen.
		tap(150, 600);
		clear();
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertTrue(shadowOf(d).getTitle().toString().endsWith("You will get " + GameSetting.getbaoshi + " gems as thanks!"));
		int gems = GameData.getGem();
		shadowOf(controller.get()).clearNextStartedActivities();
		// Item 0 opens the Play Store page of this package.
		shadowOf(d).clickOnItem(0);
		Intent i = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("market://details?id=" + controller.get().getPackageName(), i.getDataString());

		// back from the store: thanks, and the gems, kept in the save with the rating done
		away();
		AlertDialog thanks = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(thanks).getMessage().toString().contains(GameSetting.getbaoshi + " gems"));
		assertEquals(gems + GameSetting.getbaoshi, GameData.getGem());
		// initGame resets memory and loadGame reads the save back, so these asserts see only what
		// was saved.
		GameData.initGame();
		new GameData().loadGame();
		assertEquals(gems + GameSetting.getbaoshi, GameData.getGem());
		assertEquals(-1, GameData.Apptantive);
		away();
		// A second return shows no new dialog and pays nothing more: the gems come once.
		assertSame(thanks, ShadowDialog.getLatestDialog());
		assertEquals(gems + GameSetting.getbaoshi, GameData.getGem());
	}

	@Test
	public void ratingLaterPaysNothing() throws Exception {
		GameData.Apptantive = 0;
		startLevel();
		clear();
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		int gems = GameData.getGem();
		// Item 2 pays nothing and sets the counter back to 2, for a later ask.
		shadowOf(d).clickOnItem(2);
		away();
		assertSame(d, ShadowDialog.getLatestDialog());
		assertEquals(gems, GameData.getGem());
		assertEquals(2, GameData.Apptantive);
	}

	@Test
	public void progressAndAnalyticsOutliveARestart() throws Exception {
		// The analytics events list is static and kept across tests, so it is emptied first.
		FlurryAgent.events.clear();
		GameData.addmoney(1000);
		tap(240, 455);
		idle(0.5);
		tap(73, 520); // a fire bomb for 100 coins
		tap(205, 407);
		// The gem shop tab at the bottom right of the shop.
		tap(403, 765);
		idle(0.5);
		// Makes the store purchase succeed.
		BillingService.b_testPays = true;
		tap(370, 620); // remove ads from the store
		tap(205, 407);
		idle(0.5);
		// The first back leaves the gem shop for the shop, the second the shop for the menu.
		back();
		back();
		startLevel();
		clear();
		int money = GameData.getMoney(), gems = GameData.getGem(), stars = GameData.RecordData[0][0][2];
		// Coins stay above 900 since 1000 less 100 for the bomb, plus level coins; the 60 gems
		// come with remove ads.
		assertTrue(money > 900 && gems == 60 && stars > 0);

		// a new process: the defaults in memory, then the app starts again
		GameData.initGame();
		GameData.noguanggao = GameSetting.closeAd = GameSetting.isuniquePayingUser = false;
		closeLevels();
		restart();
		assertEquals(money, GameData.getMoney());
		assertEquals(gems, GameData.getGem());
		assertEquals(1, GameData.getitemnum((byte) 0));
		assertEquals(1, GameData.RecordData[0][1][1]);
		assertEquals(stars, GameData.RecordData[0][0][2]);
		assertEquals(1, GameData.B_EnemyManual[0][1]);
		assertTrue(GameData.noguanggao && GameSetting.closeAd && GameSetting.isuniquePayingUser);

		List<String> ev = FlurryAgent.events;
		assertTrue(ev.toString(), ev.containsAll(Arrays.asList("purchaseMadeShop {item=Fire Bomb}",
				"purchaseMadeIAP {IAP=com.velteno.growawayfree.android.row.removeads}", "uniquePayingUser",
				"levelComplete {level=1-1}")));
		// A session started after the last one ended, so the relaunch opened a new session.
		assertTrue(ev.subList(ev.indexOf("onEndSession"), ev.size()).contains("onStartSession FLURRY_API_KEY"));
	}
}
