package com.amazon.device.ads;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

/**
 * Bridge between AdLayout and the native adapters. This class is the entry
 * point for the adapter-bridge relationship. The bridge implements
 * AdViewInterface and acts as a communicator between the object and the
 * adapters. Also, the bridge contains an AdListener and exposes methods to set
 * this listener.
 */
class AdViewBridge implements AdViewInterface{
	/**
	 * Log tag which displays AdViewBridge as the tag for each log.
	 */
	private static final String LOG_TAG = "AmazonAdViewBridge";

	/**
	 * The custom views to be inserted to AdLayout.
	 */
	protected AmazonAdView adView_;

	/**
	 * A pointer to {@link BaseAdapter} which is responsible for taking
	 * parameters which were used to load a third-party ad view and
	 * converting those parameters into an instance of the native sdk
	 * view.
	 */
	protected BaseAdapter adapter_;

	/**
	 * The application defined listener for ad events.
	 */
	protected AdListener adListener_ = null;

	/**
	 * A pointer to the context of the application running the ads.
	 */
	protected Context context_;

	/**
	 * Used to contain all the information for a particular ad.
	 */
	private AdProperties adProperties_;

	/**
	 * A pointer to the AdLayout. This is set in the constructor
	 * of AdViewBridge.
	 */
	protected AdLayout amazonAdLayout_;

	/**
	 * Access method for the AdProperties data. Get the properties
	 * for the ad specified in <code>adProperties_</code>.
	 * @return AdProperties, or null.
	 */
	public AdProperties getAdProperties() {
		return adProperties_;
	}

	/**
	 * Access method for the AdProperties data. Set the properties
	 * for the ad specified in <code>adProperties_</code>.
	 * @param props Properties for the advertisement.
	 */
	public void setAdProperties(final AdProperties props) {
		this.adProperties_ = props;
	}

	/**
	 * Accessor for <code>adView_</code>.
	 * @return the ad view.
	 * @throws IllegalStateException if there is no ad view.
	 */
	AmazonAdView getAdView() throws IllegalStateException {
		if (adView_ == null) {
			throw new IllegalStateException("No required instance of an ad view found. AdLayout is corrupt.");
		}
		return adView_;
	}

	/**
	 * Accessor for <code>adapter_</code>.
	 * @return The adapter if one exists, or null if one does not.
	 */
	BaseAdapter getAdapter() {
		return adapter_;
	}

	/**
	 * Set {@link AdListener} to a new concrete implementation
	 * of AdListener. A null listener is ignored.
	 * @param newListener the new concrete implementation of {@link AdListener}.
	 */
	void setListener(final AdListener newListener) {
		// A null argument keeps the current listener, so the default logging listener can never be
		// removed this way.
		if (newListener != null) {
			this.adListener_ = newListener;
		}
	}

	/**
	 * Initialize the bridge, creating the ad view and the default listener.
	 * @param size - the size of the AdLayout being created
	 */
	AdViewBridge(final AdLayout parent, AdLayout.AdSize size) {
		this.context_ = parent.getContext();
		this.amazonAdLayout_ = parent;
		initVersionDependentAdView(size);
		initializeAdListener();
	}

	/**
	 * Creates a version dependent ad view.
	 * @param size - the size of the AdLayout being created
	 */
	private void initVersionDependentAdView(AdLayout.AdSize size) {
		adView_ = new AmazonAdView(context_, this, size);
		// The bridge view is created with autorefresh off, so new ads come only from explicit
		// loads.
		adView_.setAutorefreshEnabled(false);
	}

	/**
	 * This method sets the default AdListener, which only logs the events.
	 * It is used until an application listener is set.
	 */
	protected void initializeAdListener() {
		this.adListener_ = new AdListener() {
			@Override
			public void onAdLoaded(final AdLayout view, final AdProperties adProperties) {
				Log.d(LOG_TAG, "Default ad listener called -  Ad loaded.");
			}

			@Override
			public void onAdExpanded(final AdLayout view) {
				Log.d(LOG_TAG, "Default ad listener called -  Ad Will Expand.");
			}

			@Override
			public void onAdCollapsed(final AdLayout view) {
				Log.d(LOG_TAG, "Default ad listener called -  Ad Collapsed.");
			}

			@Override
			public void onAdFailedToLoad(final AdLayout view, final AdError error) {
				Log.d(LOG_TAG, "Default ad listener called -  Ad Failed to Load. "
							+ "Error code: " + error.code_
							+ ", Error Message: " + error.getResponseMessage());
			}
		};
	}
	/**
	 * This is the interface implementation of the AdViewInterface
	 */

	@Override
	public Activity getActivity() {
		// Throws ClassCastException when the AdLayout was created with a non-Activity context.
		return (Activity) context_;
	}

	@Override
	public Context getContext() {
		return amazonAdLayout_.getContext();
	}

	@Override
	public void removeView(View child) {
		amazonAdLayout_.removeView(child);
	}

	@Override
	public void removeAllViews() {
		amazonAdLayout_.removeAllViews();
	}

	@Override
	public void addView(View view, ViewGroup.LayoutParams layoutParams) {
		amazonAdLayout_.addView(view, layoutParams);
	}
	/**
	 * Instantiate the native adapter, if possible, from the given parameters. A
	 * new adapter is chosen based on the AD Type and the Native parameters.
	 * @param paramsHash Contains all parameters received that were initially
	 *            used to create the advertisement.
	 */
	@Override
	public void loadNativeSDK(final HashMap<String, String> paramsHash) {
		// A previous adapter is told to close and then invalidated before a new one replaces it,
		// so only one adapter ever drives this bridge at a time.
		if (adapter_ != null) {
			adapter_.sendCommandToAdapter("close", null);
			adapter_.invalidate();
		}

		String type = paramsHash.get("X-Adtype");

		// A null type or one with no matching adapter leaves adapter_ null, which falls through to
		// the fail URL below.
		adapter_ = BaseAdapter.getAdapterForType(type);

		if (adapter_ != null) {
			Log.i(LOG_TAG, "Loading native adaptor for type: " + type);

			String nativeParams;

			// Conforming to mraid standard requires different key for adapter
			// parameters vs. other ad types.
			if (type.equals("mraid")) {
				nativeParams = paramsHash.get("Payload");
			} else {
				nativeParams = paramsHash.get("X-Nativeparams");
			}
			// init must precede loadAd so the adapter has the bridge and its parameters before it
			// requests an ad; nativeParams may be null when the key is absent.
			adapter_.init(this, nativeParams);
			adapter_.loadAd();
		} else {
			Log.i(LOG_TAG, "Couldn't load native adapter, Trying next ad...");
			loadFailUrl();
		}
	}

	@Override
	public void trackNativeImpression() {
		Log.d(LOG_TAG, "Tracking impression for native adapter");
		if (adView_ != null) {
			adView_.trackImpression();
		}
	}

	@Override
	public void registerClick() {
		if (adView_ != null) {
			// The click is recorded on the view before adClicked is called; with no ad view, for
			// example after destroy, neither happens.
			adView_.registerClick();
			adClicked();
		}
	}

	@Override
	public void loadFailUrl() {
		if (adView_ != null) {
			adView_.loadFailUrl();
		}
	}

	@Override
	public void adWillLoad(String amazonAdId) {
		Log.d(LOG_TAG, "adWillLoad: " + amazonAdId);
	}

	@Override
	public LocationAwareness getLocationAwareness() {
		return null;
	}

	@Override
	public int getLocationPrecision() {
		return 0;
	}

	@Override
	public void adClicked() {
	}

	@Override
	public void adClosed() {
	}

	@Override
	public void adLoaded(final AdProperties.AdType adType) {
		Log.d(LOG_TAG, "adLoaded");
		// Adapter callbacks may arrive on any thread, so listener calls are posted to the main
		// looper; the listener therefore runs after this method returns.
		Handler h = new Handler(context_.getMainLooper());
		h.post(
				new Runnable() {
					@Override
					public void run() {
				        if (adListener_ != null) {

				        	// Properties set earlier through setAdProperties win; only when none
				        	// were set is a default built from the reported ad type, and it is
				        	// then kept for later loads.
				        	if(adProperties_ == null ){
				        		adProperties_ = new AdProperties(adType);
				        	}
				        	adListener_.onAdLoaded(amazonAdLayout_, adProperties_);
				        } else {
				        	Log.w(LOG_TAG, "AmazonAdListener is null, was expecting non-null value.");
				        }
					}
				});

	}

	@Override
	public void adFailed(final AdError error) {
		Log.d(LOG_TAG, "adFailedToLoad");
		Handler h = new Handler(context_.getMainLooper());
		h.post(
				new Runnable() {
					@Override
					public void run() {
						if (adListener_ != null) {
							adListener_.onAdFailedToLoad(amazonAdLayout_, error);
					    } else {
					    	Log.w(LOG_TAG, "AmazonAdListener is null, was expecting non-null value.");
					    }
					}
				});
	}

	@Override
	public void adExpanded() {
		Log.d(LOG_TAG, "adExpanded");
		Handler h = new Handler(context_.getMainLooper());
	    h.post(
	    		new Runnable() {
	    			@Override
	    			public void run() {
	    				if (adListener_ != null) {
	    					adListener_.onAdExpanded(amazonAdLayout_);
			            } else {
			            	Log.w(LOG_TAG, "AmazonAdListener is null, was expecting non-null value.");
			            }
	    			}
	    		});

	}

	@Override
	public void adClosedExpansion() {
		Log.d(LOG_TAG, "adClosedExpansion");
		Handler h = new Handler(context_.getMainLooper());
	    h.post(
	    		new Runnable() {
	    			@Override
	    			public void run() {
	    				if (adListener_ != null) {
	    					adListener_.onAdCollapsed(amazonAdLayout_);
			            } else {
			            	Log.w(LOG_TAG, "AmazonAdListener is null, was expecting non-null value.");
			            }
	    			}
	    		});
	}

	@Override
	public void specialUrlClicked(String url) {
		Intent launchIntent;
		// The shopping app is checked first; when it is absent every special URL goes to the
		// application hook, whatever its host or action.
		launchIntent = context_.getPackageManager().getLaunchIntentForPackage("com.amazon.windowshop");

		if (launchIntent != null) {
			Uri uri = Uri.parse(url);

			// With the app installed, URLs whose host is not "shopping", or with an empty action,
			// an empty asin or an empty keyword, are dropped silently; unknown actions are dropped
			// too.
			if (!"shopping".equals(uri.getHost())) {
				return;
			}

			String action = uri.getQueryParameter("app-action");

			if (action == null || action.length() == 0) {
				return;
			}

			if (action.equals("detail")) {
				String asin = uri.getQueryParameter("asin");

				if (asin == null || asin.length() == 0) {
					return;
				}

				launchWindowshopDetailPage(asin);

			} else if (action.equals("search")) {
				String keyword = uri.getQueryParameter("keyword");
				if (keyword == null || keyword.length() == 0) {
					return;
				}

				launchWindowshopSearchPage(keyword);

			} else if (action.equals("webview")) {
				// A "webview" action is passed to the application hook only when the shopping app
				// is installed.
				handleApplicationDefinedSpecialURL(url);
			}
		} else {
			handleApplicationDefinedSpecialURL(url);
		}
	}

	/**
	 * Override this to define special handling for URLs that the SDK cannot
	 * handle on its own.
	 */
	protected void handleApplicationDefinedSpecialURL(String url) {
		Log.i(LOG_TAG, "Special url clicked, but was not handled by SDK. Url: " + url);
	}

	/**
	 * Helper method to send intent and launch shopping detail page. If
	 * windowshop app is not installed, this method has no effect.
	 *
	 * @param asin
	 *            Unique product identifier for shoppping app
	 */
	private void launchWindowshopDetailPage(String asin) {


		Intent launchIntent = context_.getPackageManager().getLaunchIntentForPackage("com.amazon.windowshop");

		if (launchIntent != null) {
			launchIntent.putExtra("com.amazon.windowshop.refinement.asin", asin);
			context_.startActivity(launchIntent);
		}
	}

	/**
	 * Helper method to send intent and launch shopping search results page. If
	 * windowshop app is not installed, this method has no effect.
	 *
	 * @param searchKeyword
	 *            Keyword for product search within shopping app
	 */
	private void launchWindowshopSearchPage(String searchKeyword) {
		Intent intent = new Intent(Intent.ACTION_SEARCH);
		// The search page is addressed by explicit component, so startActivity throws if the app
		// is missing; that exception is swallowed below.
		intent.setComponent(new ComponentName("com.amazon.windowshop","com.amazon.windowshop.search.SearchResultsGridActivity"));
		intent.putExtra("query", searchKeyword);

		try {
			context_.startActivity(intent);
		} catch (RuntimeException re) {
			// If shopping app is not installed, no effect. No need to
			// log the exception.
		}
	}



	/**
	 * Dispose of resources used by the AdLayout. These will need to be
	 * recreated if the user tries to fetch further ads.
	 */
	public void destroy() {
		// After destroy adView_ is null, so getAdView throws and the tracking and click methods do
		// nothing; adapter_ is invalidated but kept, and the next loadNativeSDK will close and
		// invalidate it again.
		if (adView_ != null) {
			if (adapter_ != null) {
				adapter_.invalidate();
			}
			adView_.cleanup();

			adView_ = null;
		}
	}
}
