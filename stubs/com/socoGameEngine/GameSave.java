/* Stand-in for the in-house game engine com.socoGameEngine: data saved by GameRecord. */
package com.socoGameEngine;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public interface GameSave {
	void loadfile(ObjectInputStream ois) throws Exception;

	void writefile(ObjectOutputStream oos) throws Exception;
}
