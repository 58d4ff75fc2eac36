/* Stand-in for the in-house game engine com.socoGameEngine: saves a GameSave in a private app file. */
package com.socoGameEngine;

import android.app.Activity;
import android.content.Context;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class GameRecord {
	public static void saveGame(String name, GameSave save) {
		try (ObjectOutputStream oos = new ObjectOutputStream(MainActivity.getActivity().openFileOutput(name, Context.MODE_PRIVATE))) {
			save.writefile(oos);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** No file yet: the fields keep their defaults. */
	public static void loadGame(String name, GameSave save) {
		Activity a = MainActivity.getActivity();
		if (!a.getFileStreamPath(name).exists())
			return;
		try (ObjectInputStream ois = new ObjectInputStream(a.openFileInput(name))) {
			save.loadfile(ois);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
