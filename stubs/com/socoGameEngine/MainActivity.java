/*
 * Stand-in for the in-house game engine com.socoGameEngine: the activity that holds the game view
 * and ticks the engine every GameConfig.getSleepTime() ms on the main looper.
 */
package com.socoGameEngine;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

public abstract class MainActivity extends Activity {
	public static boolean isOnStartFlurry;
	static MainActivity activity;
	final Handler handler = new Handler(Looper.getMainLooper());
	final Runnable tick = new Runnable() {
		public void run() {
			MainActivity.this.run();
			GameManager.tick();
			handler.postDelayed(this, GameConfig.getSleepTime());
		}
	};

	public abstract void start();

	public abstract boolean Pause();

	public abstract boolean Resume();

	public abstract void Destory();

	public abstract void ConfigurationChanged(Configuration config);

	public abstract void receiveMessage(int message);

	public abstract boolean keyDown(int keycode, KeyEvent event);

	public abstract boolean keyUp(int keycode, KeyEvent event);

	/** Called at the start of every tick. */
	public abstract void run();

	public abstract void gotoMenu();

	public abstract void openGameModel(String gameModel);

	public static MainActivity getActivity() {
		return activity;
	}

	/** Screen size from the display; f_zoom fits the w x h design into it. */
	public static void initGame(Activity a, Module loading, int type, int w, int h) {
		DisplayMetrics dm = a.getResources().getDisplayMetrics();
		GameConfig.GameScreen_Width = dm.widthPixels;
		GameConfig.GameScreen_Height = dm.heightPixels;
		GameConfig.f_zoomy = (float) dm.heightPixels / h;
		GameConfig.f_zoom = Math.min((float) dm.widthPixels / w, GameConfig.f_zoomy);
		GameManager.loading = loading;
		loading.initialize();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(new GameManager(this));
		start();
		handler.postDelayed(tick, GameConfig.getSleepTime());
	}

	@Override
	protected void onPause() {
		super.onPause();
		GameManager.b_GamePause = true;
		GameMedia.pauseMusic();
		Pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		GameManager.b_GamePause = false;
		Resume();
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(tick);
		Destory();
		GameManager.clear();
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ConfigurationChanged(newConfig);
	}

	/** The back key is always taken, so it never closes the activity by itself. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return keyDown(keyCode, event) || GameManager.key(keyCode, event, true)
				|| keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return keyUp(keyCode, event) || GameManager.key(keyCode, event, false)
				|| keyCode == KeyEvent.KEYCODE_BACK || super.onKeyUp(keyCode, event);
	}
}
