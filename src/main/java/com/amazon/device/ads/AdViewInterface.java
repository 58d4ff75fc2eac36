package com.amazon.device.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

/**
 * Interface used in notifying when to take action concerning base ad controller
 * requests from within a native adapter. Completing each listed method is
 * required to notify the user of its subsequent event.
 */
interface AdViewInterface {
	/**
	 * Order and names are part of the adapter contract; the bridge itself always reports null
	 * awareness and precision 0.
	 */
	enum LocationAwareness { LOCATION_AWARENESS_NORMAL, LOCATION_AWARENESS_TRUNCATED, LOCATION_AWARENESS_DISABLED }

	/**
	 * @return Activity from which the adapter is invoked
	 */
	Activity getActivity();

	/**
	 * @return Context from which the adapter is invoked
	 */
	Context getContext();

	/**
	 * Remove a view from the AdLayout
	 *
	 * @param child
	 *            View to be removed from the window manager
	 */
	void removeView(View child);

	/**
	 * Remove all adLayout windows
	 */
	void removeAllViews();

	/**
	 * Add a view to the AdLayout
	 *
	 * @param view
	 *            View to be added to the window manager
	 * @param layoutParams
	 *            The layout parameters for the AdLayout.
	 */
	void addView(View view, ViewGroup.LayoutParams layoutParams);

	/**
	 * Replaces any current adapter with one chosen from the "X-Adtype" entry; when none matches,
	 * the fail URL is loaded so the next ad can be tried.
	 */
	void loadNativeSDK(HashMap<String, String> paramsHash);

	/**
	 * Adapters call this once their native ad is shown so the impression is counted.
	 */
	void trackNativeImpression();

	/**
	 * Implementations record the click and then report adClicked.
	 */
	void registerClick();

	/**
	 * Signals that this ad could not be served so the next one is tried.
	 */
	void loadFailUrl();

	/**
	 * Called when an SDK is about to load an ad.
	 *
	 * @param amazonAdId
	 *            identifier of the ad about to load
	 */
	void adWillLoad(String amazonAdId);

	/**
	 * @return an object holding the current location awareness settings
	 */
	LocationAwareness getLocationAwareness();

	/**
	 * @return the location precision currently requested
	 */
	int getLocationPrecision();

	/**
	 * Called when an SDK has clicked an ad.
	 */
	void adClicked();

	/**
	 * Called when an SDK has loaded an ad.
	 */
	void adLoaded(AdProperties.AdType adType);

	/**
	 * Called when an SDK has failed to load an ad.
	 */
	void adFailed(AdError error);

	/**
	 * Called when an SDK has closed an ad.
	 */
	void adClosed();

	/**
	 * Called when an SDK's ad has expanded its view.
	 */
	void adExpanded();

	/**
	 * Called when an SDK's ad has closed its expanded view.
	 */
	void adClosedExpansion();

	/**
	 * Called when a special URL is clicked within an ad
	 *
	 * @param url
	 *            the clicked URL
	 */
	void specialUrlClicked(String url);

	/**
	 * Properties set here are what adLoaded reports instead of a default built from the ad type.
	 */
	void setAdProperties(AdProperties adProperties);

	AdProperties getAdProperties();
}
