/* Stand-in for the in-house game engine com.socoGameEngine: screen size, scale and tick length. */
package com.socoGameEngine;

public class GameConfig {
	public static int GameScreen_Width, GameScreen_Height;
	/** The smaller of screen/design width and height; f_zoomy is the height ratio alone. */
	public static float f_zoom = 1, f_zoomy = 1;
	public static boolean b_showMemory, b_PngRead;

	/** Milliseconds between two engine ticks. */
	public static int getSleepTime() {
		return 50;
	}
}
