/* Stand-in for the Amazon Mobile Ads SDK's helpers. */
package com.amazon.device.ads;

import android.app.Activity;
import android.content.res.Configuration;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

final class Utils {
	/** Null stays null. */
	static String getURLEncodedString(String s) {
		return s == null ? null : URLEncoder.encode(s, StandardCharsets.UTF_8);
	}

	static boolean isPortrait(Activity activity) {
		return activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
	}
}
