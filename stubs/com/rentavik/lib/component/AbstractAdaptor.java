/* Stand-in for the Rentavik ad mediation SDK: base of the network adaptors. */
package com.rentavik.lib.component;

import android.content.Context;

import com.rentavik.lib.component.networkcomponent.AbstractLifecycleAdaptor;
import com.rentavik.lib.util.LoggerExt;
import com.rentavik.lib.util.Utils;

import java.util.Map;

public abstract class AbstractAdaptor implements IRentavikAdaptor {
	protected static final LoggerExt LOG = LoggerExt.getInstance();
	protected String mTag;
	private final Context mContext;
	private final String mViewId;
	private IRentavikAdaptorListener mListener;
	private AbstractLifecycleAdaptor<?> mBannerLifecycle;

	protected AbstractAdaptor(Context context, String viewId) {
		Utils.setApplicationContext(context.getApplicationContext());
		mContext = context;
		mViewId = viewId;
		mTag = viewId;
	}

	public void init(Map<String, ?> params, IRentavikAdaptorListener listener) {
		mListener = listener;
		checkParameters(params);
	}

	protected abstract void checkParameters(Map<String, ?> paramsFromServer) throws IllegalArgumentException;

	protected Context getContext() {
		return mContext;
	}

	protected String getViewId() {
		return mViewId;
	}

	protected IRentavikAdaptorListener getAdaptorListener() {
		return mListener;
	}

	/** A new lifecycle cancels the one before it, so an old load reports nothing. */
	protected void setBannerLifecycle(AbstractLifecycleAdaptor<?> lifecycle) {
		if (mBannerLifecycle != null) {
			mBannerLifecycle.cancel();
		}
		mBannerLifecycle = lifecycle;
	}

	public void destroy() {
		setBannerLifecycle(null);
	}
}
