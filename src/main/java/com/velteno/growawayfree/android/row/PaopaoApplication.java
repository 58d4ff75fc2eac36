package com.velteno.growawayfree.android.row;

import android.app.Application;

/**
 * Application class; holds the build's process-wide flags.
 */
public class PaopaoApplication extends Application {
	/** first menu entry of this process: sounds are loaded then */
	public static boolean isfirst = true;
	/**
	 * Static, so it lasts for the process and starts over with it.
	 */
	public static boolean isguanggao = true;
	public static boolean isplayplus = false;
}
