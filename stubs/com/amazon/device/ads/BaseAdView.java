/* Stand-in for the Amazon Mobile Ads SDK's BaseAdView: a WebView that fetches an ad off the main
 * thread and shows it (HTML) or hands it to a native adapter, reporting to its bridge. */
package com.amazon.device.ads;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.apache.http.impl.client.DefaultHttpClient;

import java.util.HashMap;

abstract class BaseAdView extends WebView {
	/** The bridge this view reports to. */
	protected final AdViewInterface mMoPubView;
	protected String mUserAgent;
	protected String mUrl;
	protected String mAdUnitId;
	protected int mWidth;
	protected int mHeight;
	protected Location mLocation;
	protected boolean mIsLoading;
	protected LoadUrlTask mLoadUrlTask;
	private int i_timeout = 10000;

	BaseAdView(Context context, AdViewInterface bridge) {
		super(context);
		mMoPubView = bridge;
	}

	protected abstract String generateAdUrl();

	public abstract DefaultHttpClient getAdViewHttpClient();

	void setTimeout(int timeout) {
		i_timeout = timeout;
	}

	int getTimeout() {
		return i_timeout;
	}

	/** This stand-in never reloads on its own. */
	void setAutorefreshEnabled(boolean enabled) {
	}

	/** No location access. */
	Location getLastKnownLocation() {
		return null;
	}

	void trackImpression() {
		Log.d("BaseAdView", "impression");
	}

	void registerClick() {
		Log.d("BaseAdView", "click");
	}

	/** There is no next ad to try: the load fails. */
	void loadFailUrl() {
		mIsLoading = false;
		mMoPubView.adFailed(new AdError(204, "No ad could be shown"));
	}

	void cleanup() {
		if (mLoadUrlTask != null) {
			mLoadUrlTask.releaseResources();
		}
		destroy();
	}

	/** Fetches on its own thread, then shows the result (or reports mError) on the main thread. */
	protected static abstract class LoadUrlTask {
		protected final BaseAdView mAdView;
		protected AdError mError;
		private volatile boolean b_released;

		protected LoadUrlTask(BaseAdView adView) {
			mAdView = adView;
		}

		protected abstract LoadUrlTaskResult loadAdFromNetwork(String url) throws Exception;

		void releaseResources() {
			b_released = true;
		}

		void execute(final String url) {
			final Handler main = new Handler(Looper.getMainLooper());
			Thread t = new Thread(new Runnable() {
				public void run() {
					LoadUrlTaskResult r = null;
					try {
						r = loadAdFromNetwork(url);
					} catch (Exception e) {
						if (mError == null) {
							mError = new AdError(503, "Network error: " + e);
						}
					}
					final LoadUrlTaskResult result = r;
					main.post(new Runnable() {
						public void run() {
							if (b_released) {
								return;
							}
							mAdView.mIsLoading = false;
							if (result != null) {
								result.execute();
							} else {
								mAdView.mMoPubView.adFailed(mError);
							}
						}
					});
				}
			}, "AdLoad");
			t.setDaemon(true);
			t.start();
		}
	}

	static abstract class LoadUrlTaskResult {
		protected final BaseAdView mAdView;

		LoadUrlTaskResult(BaseAdView adView) {
			mAdView = adView;
		}

		/** Runs on the main thread. */
		abstract void execute();
	}

	static class LoadHtmlAdTaskResult extends LoadUrlTaskResult {
		private final String mHtml;

		LoadHtmlAdTaskResult(BaseAdView adView, String html) {
			super(adView);
			mHtml = html;
		}

		void execute() {
			mAdView.loadDataWithBaseURL(null, mHtml, "text/html", "utf-8", null);
			mAdView.mMoPubView.adLoaded(AdProperties.AdType.IMAGE_BANNER);
		}
	}

	static class LoadNativeAdTaskResult extends LoadUrlTaskResult {
		private final HashMap<String, String> mParams;

		LoadNativeAdTaskResult(BaseAdView adView, HashMap<String, String> params) {
			super(adView);
			mParams = params;
		}

		void execute() {
			mAdView.mMoPubView.loadNativeSDK(mParams);
		}
	}
}
