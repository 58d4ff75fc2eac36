/* Stand-in for the Rentavik ad mediation SDK: small helpers. */
package com.rentavik.lib.util;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class Utils {
	private static Context sAppContext;

	public static void setApplicationContext(Context context) {
		sAppContext = context;
	}

	public static Context getApplicationContext() {
		return sAppContext;
	}

	public static void checkNotNull(Object value, String message) throws IllegalArgumentException {
		if (value == null) {
			throw new IllegalArgumentException(message);
		}
	}

	public static int getIntValue(String value, int defaultValue) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/** Null for a missing or unreadable date. */
	public static Date getDateFromString(String value, String pattern) {
		try {
			return value == null ? null : new SimpleDateFormat(pattern).parse(value);
		} catch (ParseException e) {
			return null;
		}
	}
}
