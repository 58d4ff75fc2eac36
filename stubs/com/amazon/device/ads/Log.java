/* Stand-in for the Amazon Mobile Ads SDK's logger: writes to android.util.Log while logging is
 * enabled (AdRegistration.enableLogging). */
package com.amazon.device.ads;

final class Log {
	static boolean b_enabled;

	static void d(String tag, String message) {
		if (b_enabled) {
			android.util.Log.d(tag, message);
		}
	}

	static void i(String tag, String message) {
		if (b_enabled) {
			android.util.Log.i(tag, message);
		}
	}

	static void w(String tag, String message) {
		if (b_enabled) {
			android.util.Log.w(tag, message);
		}
	}
}
