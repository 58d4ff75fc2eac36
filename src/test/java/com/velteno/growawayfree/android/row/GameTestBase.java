package com.velteno.growawayfree.android.row;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.socoGameEngine.GameManager;
import com.socoGameEngine.Module;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

/** Launches Main on a 480x800 screen as the start does, and drives it as a player would. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public abstract class GameTestBase {
	ActivityController<Main> controller;

	@Before
	public void launch() throws Exception {
		// AdServer and these fields are static and outlive an activity, so each test resets them
		// before Main is built and starts from the same menu.
		adserver.AdServer.start();
		adserver.AdServer.reply = adserver.AdServer.Reply.AD;
		BillingService.b_testPays = false;
		GamePause2.B_Pausestate = 0;
		GameMap2.MapID = 0;
		GameMap2.MapID1_1 = false;
		GameBegin2.gotoGamemap2 = false;
		controller = Robolectric.buildActivity(Main.class).setup();
		// Three seconds of ticks lets the logo give way to the menu; after only half a second the
		// logo is still on top.
		idle(3);
		assertEquals(GameBegin2.class, top().getClass());
	}

	@After
	public void close() {
		controller.pause().stop().destroy();
	}

	/** Runs the engine's ticks for the given seconds, giving background work real time too. */
	void idle(double seconds) throws InterruptedException {
		Play.idle(seconds);
	}

	void tap(float x, float y) throws InterruptedException {
		// A tap is a DOWN followed by an UP at the same point; the decor view routes both to the
		// game as a touch would.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
			controller.get().getWindow().getDecorView().dispatchTouchEvent(e);
			e.recycle();
		}
		// The engine acts on input in its ticks, so the module stack changes only after this idle.
		idle(0.2);
	}

	void back() throws InterruptedException {
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(0.2);
	}

	/** Destroys Main and creates it again, as a relaunch of the app in the same process. */
	void restart() throws InterruptedException {
		// Unlike tearing down in close, this builds a new Main in the same JVM, so static game
		// state carries over as it would in one process.
		controller.pause().stop().destroy();
		controller = Robolectric.buildActivity(Main.class).setup();
		idle(3);
	}

	static List<Module> stack() {
		return GameManager.getModules();
	}

	static Module top() {
		List<Module> m = stack();
		// The last module in the list is the one on screen; an empty list throws here.
		return m.get(m.size() - 1);
	}
}
