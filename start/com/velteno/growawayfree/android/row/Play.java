/*
 * Drives the app's Main activity under Robolectric through a semicolon-separated script read from
 * the system property play, after starting the local ad server. Each step is split on whitespace
 * and dispatched by its first word to touch, key, lifecycle, dialog or screenshot handling, and
 * afterwards the class names of GameManager's modules are printed as a stack. All steps share the
 * controller field, and restart replaces it, so later steps act on the new activity. Time only
 * advances through idle.
 */
package com.velteno.growawayfree.android.row;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.socoGameEngine.GameManager;
import com.socoGameEngine.Module;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: launches Main in Robolectric on a 480x800 screen and plays the script given in
 * -Dplay="step; step; ..." (see README.md). Run by name only: mvn test -Dtest=Play.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class Play {
	ActivityController<Main> controller;

	@Test
	public void play() throws Exception {
		// Started first, so its endpoint and trust-store system properties are already set when
		// Main is built.
		adserver.AdServer.start();
		controller = Robolectric.buildActivity(Main.class).setup();
		// An empty step between two semicolons gives w[0] as "" and reaches the default throw;
		// split drops trailing empty ones.
		for (String step : System.getProperty("play", "wait 4; shot menu").split(";")) {
			String[] w = step.trim().split("\\s+");
			switch (w[0]) {
			case "tap":
				// Down then up at the same x y point, in window pixels.
				touch(MotionEvent.ACTION_DOWN, w);
				touch(MotionEvent.ACTION_UP, w);
				idle(0.1);
				break;
			case "key":
				// Either "back" or a numeric key code, so "key 4" also sends back.
				int code = w[1].equals("back") ? KeyEvent.KEYCODE_BACK : Integer.parseInt(w[1]);
				controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
				controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
				idle(0.1);
				break;
			case "wait":
				idle(Double.parseDouble(w[1]));
				break;
			case "pause":
				controller.pause().stop();
				break;
			case "resume":
				controller.restart().start().resume();
				break;
			case "restart":
				controller.pause().stop().destroy();
				controller = Robolectric.buildActivity(Main.class).setup();
				break;
			case "button":
				// Cutting the first 7 characters drops "button " and keeps spaces inside the
				// label, e.g. "button Not now".
				press(step.trim().substring(7).trim());
				idle(0.1);
				break;
			case "shot":
				shot(w[1]);
				break;
			default:
				throw new IllegalArgumentException("unknown step: " + step);
			}
			StringBuilder stack = new StringBuilder();
			for (Module m : GameManager.getModules())
				stack.append(' ').append(m.getClass().getSimpleName());
			System.out.println("[" + step.trim() + "] stack:" + stack);
		}
	}

	void touch(int action, String[] w) {
		MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action,
				Float.parseFloat(w[1]), Float.parseFloat(w[2]), 0);
		controller.get().getWindow().getDecorView().dispatchTouchEvent(e);
		e.recycle();
	}

	/** Runs the engine's ticks for the given seconds, giving background work real time too. */
	static void idle(double seconds) throws InterruptedException {
		// Rounds up to whole 100 ms slices: 0.25 seconds runs t at 0, 100 and 200, which is three
		// slices or 300 ms of looper time.
		for (long t = 0; t < seconds * 1000; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// The real sleep lets work on other threads, such as ad loading, finish and post back
			// to the main looper.
			Thread.sleep(10);
		}
	}

	static void press(String text) {
		// Only the latest dialog is searched: its buttons first, then its list items, both matched
		// ignoring case.
		Dialog d = ShadowDialog.getLatestDialog();
		if (d instanceof AlertDialog) {
			for (int b : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL }) {
				Button button = ((AlertDialog) d).getButton(b);
				if (button != null && button.getText().toString().equalsIgnoreCase(text)) {
					button.performClick();
					return;
				}
			}
			android.widget.ListView list = ((AlertDialog) d).getListView();
			for (int i = 0; list != null && i < list.getCount(); i++) {
				if (String.valueOf(list.getItemAtPosition(i)).equalsIgnoreCase(text)) {
					list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
					return;
				}
			}
		}
		throw new IllegalStateException("no dialog button: " + text);
	}

	void shot(String name) throws Exception {
		View v = controller.get().getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, and the PNG goes to target/play
		// relative to the working directory.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		File f = new File("target/play/" + name + ".png");
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("shot: " + f.getAbsolutePath());
	}
}
