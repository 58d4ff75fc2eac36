/*
 * Stand-in for the in-house game engine com.socoGameEngine: sound effects through a SoundPool,
 * music through a MediaPlayer (none when MediaPlayer.create gives null, as under Robolectric).
 * i_musicId and i_soundId keep the last music and sound asked for.
 */
package com.socoGameEngine;

import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;

public class GameMedia {
	public static int i_musicId, i_soundId;
	static boolean b_soundMute, b_musicMute;
	static SoundPool pool;
	static final HashMap<Integer, Integer> sounds = new HashMap<Integer, Integer>();
	static MediaPlayer player;

	public static void loadSounds(int[] resIds) {
		pool = new SoundPool.Builder().setMaxStreams(8).build();
		for (int id : resIds)
			sounds.put(id, pool.load(MainActivity.getActivity(), id, 1));
	}

	public static void playSound(int id, int loop) {
		i_soundId = id;
		Integer s = sounds.get(id);
		if (!b_soundMute && s != null)
			pool.play(s, 1, 1, 1, loop, 1);
	}

	public static void playMusic(int id, boolean loop, boolean b) {
		i_musicId = id;
		if (player != null)
			player.release();
		player = MediaPlayer.create(MainActivity.getActivity(), id);
		if (player != null) {
			player.setLooping(loop);
			resumeMusic();
		}
	}

	public static void playMusic2(int id, boolean loop, boolean b) {
		playMusic(id, loop, b);
	}

	public static void muteSound(boolean b) {
		b_soundMute = b;
	}

	public static void muteMusic(boolean b) {
		b_musicMute = b;
		if (b && player != null && player.isPlaying())
			player.pause();
		else
			resumeMusic();
	}

	public static boolean getSoundmute() {
		return b_soundMute;
	}

	public static boolean getMusicmute() {
		return b_musicMute;
	}

	/** The app went to the background: the music waits for resumeMusic. */
	static void pauseMusic() {
		if (player != null && player.isPlaying())
			player.pause();
	}

	public static void resumeMusic() {
		if (!b_musicMute && player != null && !player.isPlaying())
			player.start();
	}

	/** SoundPool frees finished streams itself: nothing to clear. */
	public static void clearBuffer() {
	}
}
