package com.velteno.growawayfree.android.row;

/**
 * Passes engine messages to Main's dialog handler.
 */
public class GameHandler {
	public static void receiveMessage(int message) {
		// Only the message code is sent. Main's handler decides what to do with it.
		Main.dialogHandler.sendEmptyMessage(message);
	}
}
