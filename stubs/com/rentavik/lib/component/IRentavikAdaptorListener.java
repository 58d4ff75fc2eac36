/* Stand-in for the Rentavik ad mediation SDK: what an adaptor reports to the app. */
package com.rentavik.lib.component;

public interface IRentavikAdaptorListener {
	void didLoad(String network, boolean interstitial);

	void failedToLoad(String network, boolean interstitial, String message);

	void onExpand(String network, boolean interstitial);

	void onCollapse(String network);
}
