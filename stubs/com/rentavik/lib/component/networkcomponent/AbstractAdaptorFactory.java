/* Stand-in for the Rentavik ad mediation SDK: makes a network's adaptor when that network's SDK
 * class is on the class path. */
package com.rentavik.lib.component.networkcomponent;

import android.content.Context;

import com.rentavik.lib.component.IRentavikAdaptor;
import com.rentavik.lib.util.LoggerExt;

public abstract class AbstractAdaptorFactory {
	private final String mClassName;
	private final String mTag;

	protected AbstractAdaptorFactory(String className, String tag) {
		mClassName = className;
		mTag = tag;
	}

	protected abstract IRentavikAdaptor createInstance(Context context, String viewId);

	/** Null when the network's SDK is missing. */
	public IRentavikAdaptor create(Context context, String viewId) {
		try {
			Class.forName(mClassName);
		} catch (ClassNotFoundException e) {
			LoggerExt.getInstance().logWarning(mTag, mClassName + " not found");
			return null;
		}
		return createInstance(context, viewId);
	}
}
