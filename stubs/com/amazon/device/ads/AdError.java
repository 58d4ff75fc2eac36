/* Stand-in for the Amazon Mobile Ads SDK's AdError. */
package com.amazon.device.ads;

public class AdError {
	final int code_;
	private final String mMessage;

	AdError(int code, String message) {
		code_ = code;
		mMessage = message;
	}

	public int getResponseCode() {
		return code_;
	}

	public String getResponseMessage() {
		return mMessage;
	}
}
