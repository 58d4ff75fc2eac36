/* Stand-in for the Rentavik ad mediation SDK: the adaptor every network component implements. */
package com.rentavik.lib.component;

import android.view.View;

import java.util.Map;

public interface IRentavikAdaptor {
	enum RentavikAdType {
		BANNER_AD_TYPE
	}

	/** Reads the network's parameters (throws IllegalArgumentException for bad ones) and keeps the listener. */
	void init(Map<String, ?> params, IRentavikAdaptorListener listener);

	/** Starts loading an ad and returns the view that shows it. */
	View getNewAd();

	View precacheAd();

	String getNetworkName();

	boolean supports(String feature);

	RentavikAdType getAdType();

	void destroy();
}
