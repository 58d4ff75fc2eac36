/* Stand-in for the Amazon Mobile Ads SDK's registration: app id, test mode, device info and the
 * ad server's endpoint, read from the system property "ads.endpoint" ("host:port/path"). */
package com.amazon.device.ads;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

class InternalAdRegistration {
	static class DeviceInfo {
		String ua;
		String sha1_udid;
		String md5_udid;
	}

	static class DeviceNativeData {
		final JSONObject json = new JSONObject();
		String orientation;

		DeviceNativeData() {
			try {
				json.put("make", Build.MANUFACTURER).put("model", Build.MODEL).put("os", "Android")
				.put("osVersion", Build.VERSION.RELEASE);
			} catch (JSONException e) {
			}
		}

		String getJsonEncodedWithOrientation() {
			try {
				json.put("orientation", orientation);
			} catch (JSONException e) {
			}
			return Utils.getURLEncodedString(json.toString());
		}
	}

	static class Endpoint {
		final String aaxEndpoint;
		final String aaxHandler;

		Endpoint(String endpoint) {
			int slash = endpoint.indexOf('/');
			aaxEndpoint = slash < 0 ? endpoint : endpoint.substring(0, slash);
			aaxHandler = slash < 0 ? "" : endpoint.substring(slash);
		}
	}

	private static InternalAdRegistration instance;
	final DeviceInfo deviceInfo_ = new DeviceInfo();
	final DeviceNativeData deviceNativeData_ = new DeviceNativeData();
	String appId_;
	boolean testMode_;

	static synchronized InternalAdRegistration getInstance() {
		if (instance == null) {
			instance = new InternalAdRegistration();
		}
		return instance;
	}

	/** One registration per process, whatever the context. */
	static InternalAdRegistration getInstance(Context context) {
		return getInstance();
	}

	String getSDKVersionID() {
		return "stub-1.0";
	}

	/** The SDK way (a POST answered with JSON) unless the system property "ads.web" is true. */
	boolean usingMSDK() {
		return !Boolean.getBoolean("ads.web");
	}

	String getAppId() {
		return appId_;
	}

	boolean getTestMode() {
		return testMode_;
	}

	/** No device id is kept. */
	String getAmazonDeviceId() {
		return null;
	}

	DeviceNativeData getDeviceNativeData() {
		return deviceNativeData_;
	}

	/** Unset, the endpoint is empty and every request fails. */
	Endpoint getEndpoint() {
		return new Endpoint(System.getProperty("ads.endpoint", ""));
	}
}
