/*
 * Stand-in for the in-house game engine com.socoGameEngine: the game view and its stack of modules.
 * Switches are queued and applied in order at the end of a tick, after it paints, so a module may
 * switch from inside its own initialize().
 */
package com.socoGameEngine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GameManager extends View {
	public static boolean b_GamePause;
	static GameManager gm;
	static Module loading;
	static final ArrayList<Module> modules = new ArrayList<Module>();
	static final ArrayList<Runnable> pending = new ArrayList<Runnable>();
	/** A ResetToRunModule is pending: the loading module is painted instead of the stack. */
	static boolean b_reset;
	static boolean b_anti, b_canKey = true, b_canTouch = true;
	Bitmap bmp_buffer;

	GameManager(Context context) {
		super(context);
		gm = this;
	}

	public static GameManager getGameManager() {
		return gm;
	}

	/** The modules on the stack, bottom to top. */
	public static List<Module> getModules() {
		return new ArrayList<Module>(modules);
	}

	/** Releases every module and runs m; the loading module shows until then. */
	public static void ResetToRunModule(final Module m) {
		b_reset = true;
		pending.add(() -> {
			releaseAll();
			push(m);
		});
	}

	/** Pushes m over the stack, or with null releases and pops the top module. */
	public static void ChangeModule(final Module m) {
		pending.add(() -> {
			if (m == null)
				pop();
			else
				push(m);
		});
	}

	/** Pushes m as a modal screen over the others. */
	public static void forbidModule(Module m) {
		ChangeModule(m);
	}

	public static int getLoadState() {
		return pending.isEmpty() ? 0 : 1;
	}

	public static void setAnti(boolean b) {
		b_anti = b;
	}

	public static void setCanKeyDown(boolean b) {
		b_canKey = b;
	}

	public static void setCanTouchKeyDown(boolean b) {
		b_canTouch = b;
	}

	public static boolean getCanTouchKeyDown() {
		return b_canTouch;
	}

	static void push(Module m) {
		modules.add(m);
		m.initialize();
	}

	static void pop() {
		if (!modules.isEmpty())
			modules.remove(modules.size() - 1).Release();
	}

	static void releaseAll() {
		while (!modules.isEmpty())
			pop();
	}

	static void clear() {
		pending.clear();
		b_reset = false;
		releaseAll();
	}

	static Module top() {
		return modules.isEmpty() || !pending.isEmpty() ? null : modules.get(modules.size() - 1);
	}

	/** One tick: the top module runs, the frame is painted, then queued switches apply. */
	static void tick() {
		Module m = top();
		if (m != null)
			m.run();
		if (gm != null)
			gm.paintFrame();
		while (!pending.isEmpty())
			pending.remove(0).run();
		b_reset = false;
	}

	void paintFrame() {
		if (bmp_buffer == null)
			bmp_buffer = Bitmap.createBitmap(GameConfig.GameScreen_Width, GameConfig.GameScreen_Height, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmp_buffer);
		if (b_anti)
			c.setDrawFilter(GameLibrary.pDrawFilter);
		c.drawColor(Color.BLACK);
		if (b_reset)
			loading.paint(c);
		else
			for (Module m : modules)
				m.paint(c);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bmp_buffer != null)
			canvas.drawBitmap(bmp_buffer, 0, 0, null);
	}

	static boolean key(int keyCode, KeyEvent event, boolean b_down) {
		Module m = top();
		if (m == null || !b_canKey)
			return false;
		return b_down ? m.onKeyDown(keyCode, event) : m.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Module m = top();
		if (m != null && b_canTouch)
			m.onTouchEvent(event);
		return true;
	}
}
