/* Stand-in for the Amazon Mobile Ads SDK's AdLayout: the frame holding the ad view built by
 * AdViewBridge. */
package com.amazon.device.ads;

import android.app.Activity;
import android.widget.FrameLayout;

public class AdLayout extends FrameLayout {
	public enum AdSize {
		AD_SIZE_300x50(300, 50), AD_SIZE_320x50(320, 50), AD_SIZE_300x250(300, 250),
		AD_SIZE_600x90(600, 90), AD_SIZE_728x90(728, 90), AD_SIZE_1024x50(1024, 50);

		public final int width;
		public final int height;
		/** "WIDTHxHEIGHT", the request's sz. */
		public final String size;

		AdSize(int width, int height) {
			this.width = width;
			this.height = height;
			size = width + "x" + height;
		}
	}

	private final AdViewBridge mBridge;

	public AdLayout(Activity activity, AdSize size) {
		super(activity);
		mBridge = new AdViewBridge(this, size);
		float density = getResources().getDisplayMetrics().density;
		addView(mBridge.getAdView(), new LayoutParams((int) (size.width * density), (int) (size.height * density)));
	}

	/** Milliseconds for connecting and for reading. */
	public void setTimeout(int timeout) {
		mBridge.getAdView().setTimeout(timeout);
	}

	public void setListener(AdListener listener) {
		mBridge.setListener(listener);
	}

	/** Requests an ad; the listener hears the result on the main thread. */
	public void loadAd(AdTargetingOptions options) {
		AmazonAdView view = mBridge.getAdView();
		view.setAdOptions(options);
		view.loadUrl(view.generateAdUrl());
	}

	public void destroy() {
		removeAllViews();
		mBridge.destroy();
	}
}
