package com.velteno.growawayfree.android.row;

import com.socoGameEngine.GameRecord;
import com.socoGameEngine.GameSave;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Settings kept apart from the game save: sound and music mute flags, and whether the disclaimer
 * is still to be shown.
 */
public class GameData2 implements GameSave {
	/**
	 * These defaults hold until loadfile reads a record.
	 */
	static boolean sound = false;
	static boolean music = false;
	static boolean tishi = true;

	public void loadGame() {
		// A separate record name keeps these settings apart from the game save.
		GameRecord.loadGame("FireVegSet", this);
	}

	@Override
	public void loadfile(ObjectInputStream ois) throws Exception {
		// The read order must match writefile: sound, music, then tishi.
		sound = ois.readBoolean();
		music = ois.readBoolean();
		tishi = ois.readBoolean();
	}

	@Override
	public void writefile(ObjectOutputStream oos) throws Exception {
		oos.writeBoolean(sound);
		oos.writeBoolean(music);
		oos.writeBoolean(tishi);
	}
}
