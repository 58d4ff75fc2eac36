package com.velteno.growawayfree.android.row;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rentavik.lib.component.IRentavikAdaptor;
import com.rentavik.lib.component.IRentavikAdaptorListener;
import com.rentavik.lib.component.networkcomponent.amazon.AmazonAdaptorFactory;
import com.socoGameEngine.GameManager;

import java.util.HashMap;

/**
 * The game's ads: a banner at the bottom of the screen, over the game view, loaded through the
 * Amazon adaptor and reloaded every few seconds while shown; and the interstitial screen. Nothing
 * is shown while GameSetting.closeAd is set. Calls from other threads are run on the main thread.
 */
public class RentavikAdverting implements IRentavikAdaptorListener {
	Activity activity;
	/** Holds the loaded banner; empty while none is shown. */
	FrameLayout bannerHolder;
	/**
	 * Main-thread handler. onMain posts here and every refresh runs here, so view and adaptor
	 * changes stay on the main thread.
	 */
	final Handler handler = new Handler(Looper.getMainLooper());
	IRentavikAdaptor adaptor;
	/** The banner being loaded; it replaces the shown one once loaded. */
	View pendingBanner;
	/** A banner is wanted (set by setBannerType, cleared by closeBanner). */
	boolean b_banner;
	int i_refresh;
	String appId, zoneId;

	final Runnable refresh = new Runnable() {
		public void run() {
			if (GameSetting.closeAd) {
				closeBanner();
			} else {
				loadBanner();
			}
		}
	};

	/**
	 * On the main thread r runs at once, before the caller goes on; elsewhere it runs later.
	 */
	private void onMain(Runnable r) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			handler.post(r);
		}
	}

	public void init(GameManager gm, final Activity activity) {
		this.activity = activity;
		onMain(new Runnable() {
			public void run() {
				bannerHolder = new FrameLayout(activity);
				activity.addContentView(bannerHolder, new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
			}
		});
	}

	/** Shows a banner (a new one every refresh seconds) unless ads are off. */
	public void setBannerType(byte type, final String appId, final String zoneId, final int refresh) {
		onMain(new Runnable() {
			public void run() {
				// This runs on the main thread, so closeBanner runs inline. The old adaptor and
				// any pending refresh are gone before the new banner loads.
				closeBanner();
				if (GameSetting.closeAd) {
					return;
				}
				RentavikAdverting.this.appId = appId;
				RentavikAdverting.this.zoneId = zoneId;
				i_refresh = refresh;
				b_banner = true;
				loadBanner();
			}
		});
	}

	private void loadBanner() {
		// Each load uses a fresh adaptor, and the old one is destroyed before it is replaced.
		if (adaptor != null) {
			adaptor.destroy();
		}
		adaptor = new AmazonAdaptorFactory().create(activity, zoneId);
		// With no adaptor no refresh is posted, so reloading stops until setBannerType or onShow.
		if (adaptor == null) {
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appId", appId);
		params.put("adSize", "320x50");
		adaptor.init(params, this);
		pendingBanner = adaptor.getNewAd();
		// Each load schedules the next. 1000L keeps the delay in long arithmetic.
		handler.postDelayed(refresh, i_refresh * 1000L);
	}

	public void closeBanner() {
		onMain(new Runnable() {
			public void run() {
				b_banner = false;
				handler.removeCallbacks(refresh);
				if (adaptor != null) {
					adaptor.destroy();
					adaptor = null;
				}
				pendingBanner = null;
				// bannerHolder is made by init, so init must run before this and before onShow or
				// onHide.
				bannerHolder.removeAllViews();
			}
		});
	}

	public void onShow() {
		onMain(new Runnable() {
			public void run() {
				bannerHolder.setVisibility(View.VISIBLE);
				if (b_banner) {
					// Removed first so onShow leaves one refresh pending, not two.
					handler.removeCallbacks(refresh);
					handler.postDelayed(refresh, i_refresh * 1000L);
				}
			}
		});
	}

	public void onHide() {
		onMain(new Runnable() {
			public void run() {
				bannerHolder.setVisibility(View.GONE);
				handler.removeCallbacks(refresh);
			}
		});
	}

	/** The game is paused: no reloads until onShow. */
	public void bannerExternalEventsPause() {
		// Not routed through onMain; Handler.removeCallbacks may be called from any thread.
		handler.removeCallbacks(refresh);
	}

	public void onDestroy() {
		closeBanner();
	}

	public void showInterstitial(String publisherId, String zoneId) {
		if (!GameSetting.closeAd) {
			// the pause it causes in the game shows no second one
			GamePause2.isopenad = false;
			activity.startActivity(new Intent(activity, MeganetInterstitialActivity.class));
		}
	}

	public void didLoad(String network, boolean interstitial) {
		// Only a loaded pendingBanner replaces the shown one, so a failed load keeps the old
		// banner.
		if (pendingBanner != null) {
			bannerHolder.removeAllViews();
			bannerHolder.addView(pendingBanner, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
			pendingBanner = null;
		}
	}

	/** The shown banner (if any) stays; the next refresh tries again. */
	public void failedToLoad(String network, boolean interstitial, String message) {
		pendingBanner = null;
	}

	/** No reload while the ad is expanded. */
	public void onExpand(String network, boolean interstitial) {
		handler.removeCallbacks(refresh);
	}

	public void onCollapse(String network) {
		if (b_banner) {
			handler.postDelayed(refresh, i_refresh * 1000L);
		}
	}
}
