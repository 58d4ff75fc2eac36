/* Stand-in for the Rentavik ad mediation SDK: base of a network's configurator. */
package com.rentavik.lib.component.networkcomponent;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public abstract class AbstractNetworkConfigurator<T> {
	public abstract void initConfigurator(Map<String, ?> paramsFromServer) throws IllegalArgumentException;

	protected abstract void applyClientTargetingParamsToNetwork(Map<String, String> clientTargetingParams);

	public abstract void configure(T objToConfigure);

	/** Applies the app's own targeting (a Map of "dateOfBirth", "gender") only when the parameters carry it. */
	@SuppressWarnings("unchecked")
	protected void applyClientTargetingIfAllowed(Map<String, ?> params) {
		Object targeting = params.get("clientTargeting");
		if (targeting instanceof Map) {
			applyClientTargetingParamsToNetwork((Map<String, String>) targeting);
		}
	}

	/** Whole years since the date, or null without one. */
	protected Integer getAge(Date dateOfBirth) {
		if (dateOfBirth == null) {
			return null;
		}
		Calendar birth = Calendar.getInstance();
		birth.setTime(dateOfBirth);
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
		if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
			age--;
		}
		return age;
	}
}
