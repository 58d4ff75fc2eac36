/* Stand-in for the Rentavik ad mediation SDK's logger: writes to android.util.Log. */
package com.rentavik.lib.util;

import android.util.Log;

import java.text.MessageFormat;

public final class LoggerExt {
	private static final LoggerExt instance = new LoggerExt();

	public static LoggerExt getInstance() {
		return instance;
	}

	/** The pattern is a MessageFormat pattern when arguments follow. */
	public void logInfo(String tag, String pattern, Object... args) {
		Log.i(tag, args.length == 0 ? pattern : MessageFormat.format(pattern, args));
	}

	public void logDebug(String tag, String message) {
		Log.d(tag, message);
	}

	public void logWarning(String tag, String message) {
		Log.w(tag, message);
	}
}
