/*
 * Sits between the Amazon AdLayout and an inner AdListener. Load results go into the base
 * lifecycle's success and fail, while expand and collapse go straight to the inner listener unless
 * the lifecycle is cancelled. The invokeSuccessImpl and invokeFailImpl overrides take the typed
 * SDK argument back out of the first extra parameter before calling the inner listener.
 */
package com.rentavik.lib.component.networkcomponent.amazon;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.rentavik.lib.component.networkcomponent.AbstractLifecycleAdaptor;

final class AmazonLifecycleAdaptor extends AbstractLifecycleAdaptor<AdLayout>
        implements AdListener {
    private final AdListener mListener;

    AmazonLifecycleAdaptor(AdListener listener, String parentTag) {
        super(parentTag + " AmazonLifecycleAdaptor");
        mListener = listener;
    }

    @Override
    protected void invokeFailImpl(AdLayout param, Object ... params) {
        AdError error = null;
        // A missing first argument, or one that is not an AdError, leaves error null, and the
        // inner listener then receives null.
        if (params.length > 0 && (params[0] instanceof AdError)) {
            error = (AdError) params[0];
        }
        mListener.onAdFailedToLoad(param, error);
    }

    @Override
    protected void invokeSuccessImpl(AdLayout param, Object ... params) {
        AdProperties adProperties = null;
        if (params.length > 0 && (params[0] instanceof AdProperties)) {
            adProperties = (AdProperties) params[0];
        }
        mListener.onAdLoaded(param, adProperties);
    }

    @Override
    public void onAdCollapsed(AdLayout adlayout) {
        if (!isCancelled()) {
            mListener.onAdCollapsed(adlayout);
        }
    }

    @Override
    public void onAdLoaded(AdLayout adlayout, AdProperties adproperties) {
        success(adlayout, adproperties);

    }

    @Override
    public void onAdExpanded(AdLayout adlayout) {
        if (!isCancelled()) {
            mListener.onAdExpanded(adlayout);
        }
    }

    @Override
    public void onAdFailedToLoad(AdLayout adlayout, AdError aderror) {
        fail(adlayout, aderror);
    }
}
