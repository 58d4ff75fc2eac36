/* Stand-in for the Flurry analytics SDK (com.flurry.android.FlurryAgent): nothing is sent; each
 * call is printed and kept in `events` so tests can read it. */
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {
	/** Every call in order, e.g. "levelStart {level=survival}", "onStartSession KEY", "onEndSession". */
	public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	private static void record(String event) {
		System.out.println("Flurry: " + event);
		events.add(event);
	}

	public static void logEvent(String name) {
		record(name);
	}

	public static void logEvent(String name, Map<String, String> params) {
		record(name + " " + params);
	}

	public static void setContinueSessionMillis(long millis) {
		record("setContinueSessionMillis " + millis);
	}

	public static void onStartSession(Context context, String apiKey) {
		record("onStartSession " + apiKey);
	}

	public static void onEndSession(Context context) {
		record("onEndSession");
	}
}
