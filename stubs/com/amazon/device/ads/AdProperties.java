/* Stand-in for the Amazon Mobile Ads SDK's AdProperties: the kind of a loaded ad. */
package com.amazon.device.ads;

import org.json.JSONArray;

public class AdProperties {
	public enum AdType {
		IMAGE_BANNER, MRAID_1
	}

	private final AdType mAdType;

	AdProperties(AdType adType) {
		mAdType = adType;
	}

	/** From the server's creative type ids: 1016 is MRAID, anything else a banner. */
	AdProperties(JSONArray creativeTypes) {
		AdType type = AdType.IMAGE_BANNER;
		for (int i = 0; i < creativeTypes.length(); i++) {
			if (creativeTypes.optInt(i) == 1016) {
				type = AdType.MRAID_1;
			}
		}
		mAdType = type;
	}

	public AdType getAdType() {
		return mAdType;
	}
}
