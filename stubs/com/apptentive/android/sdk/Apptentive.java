/* Stand-in for the Apptentive SDK entry point: hands out the one rating module. */
package com.apptentive.android.sdk;

public final class Apptentive {
	private static final RatingModule ratingModule = new RatingModule();

	public static RatingModule getRatingModule() {
		return ratingModule;
	}
}
