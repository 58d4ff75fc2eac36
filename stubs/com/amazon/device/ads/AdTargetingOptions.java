/* Stand-in for the Amazon Mobile Ads SDK's AdTargetingOptions: age and gender only. */
package com.amazon.device.ads;

import java.util.HashMap;

public class AdTargetingOptions {
	public enum Gender {
		UNKNOWN("unknown"), MALE("male"), FEMALE("female");

		public final String gender;

		Gender(String gender) {
			this.gender = gender;
		}
	}

	private int i_age = -1;
	private Gender mGender = Gender.UNKNOWN;

	public void setAge(int age) {
		i_age = age;
	}

	/** -1 when unset. */
	public int getAge() {
		return i_age;
	}

	public void setGender(Gender gender) {
		mGender = gender;
	}

	public Gender getGender() {
		return mGender;
	}

	/** No geo targeting in this stand-in. */
	boolean isGeoLocationEnabled() {
		return false;
	}

	/** No advanced options can be set in this stand-in. */
	HashMap<String, String> getCopyOfAdvancedOptions() {
		return new HashMap<String, String>();
	}
}
