/* Stand-in for the Amazon Mobile Ads SDK's AdRegistration: app id, test mode and logging. */
package com.amazon.device.ads;

import android.content.Context;

public final class AdRegistration {
	public static void registerApp(Context context) {
		InternalAdRegistration.getInstance(context);
	}

	public static void setAppGUID(Context context, String appId) {
		InternalAdRegistration.getInstance(context).appId_ = appId;
	}

	public static void enableLogging(Context context, boolean enable) {
		Log.b_enabled = enable;
	}

	public static void enableTesting(Context context, boolean enable) {
		InternalAdRegistration.getInstance(context).testMode_ = enable;
	}
}
