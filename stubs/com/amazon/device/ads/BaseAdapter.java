/* Stand-in for the Amazon Mobile Ads SDK's native adapters: none are present. */
package com.amazon.device.ads;

abstract class BaseAdapter {
	static BaseAdapter getAdapterForType(String type) {
		return null;
	}

	abstract void init(AdViewInterface bridge, String params);

	abstract void loadAd();

	abstract void invalidate();

	abstract void sendCommandToAdapter(String command, String arg);
}
