/*
 * Serves Amazon banner ads for one view slot. Server parameters go into an AmazonConfigurator, and
 * each load then sets the app GUID, builds a sized AdLayout subclass, applies targeting, starts
 * loading and returns the banner inside a click-aware FrameLayout. SDK callbacks flow from the
 * AdLayout to an AmazonLifecycleAdaptor, which is also registered as the banner lifecycle. From
 * there they reach AmazonListener, which reports to the adaptor listener and drops the view
 * reference. getNewAd reads the app ID and ad size that checkParameters stored, so checkParameters
 * has to run first.
 */
package com.rentavik.lib.component.networkcomponent.amazon;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.rentavik.lib.component.AbstractAdaptor;
import com.rentavik.lib.component.IRentavikAdaptor;
import com.rentavik.lib.component.networkcomponent.ClickAwareWrapper;
import com.rentavik.lib.util.Utils;

import java.lang.ref.WeakReference;
import java.util.Map;

final class AmazonAdaptor extends AbstractAdaptor {
    private static final String NETWORK_NAME = "amazon";
    /**
     * Holds the view of the load in progress; both load callbacks set it to null, so it is
     * non-null only while a load is pending.
     */
    private RentavikAdViewWrapper mAdView;
    private final AmazonConfigurator mConfigurator;

    AmazonAdaptor(Context context, String viewId) {
        super(context, viewId);
        mTag= viewId + " AmazonAdaptor" ;
        mConfigurator = new AmazonConfigurator();
        // Registration uses the application context, unlike createImpl, which needs the passed
        // Context to be an Activity.
        AdRegistration.registerApp(Utils.getApplicationContext());
    }

    @Override
    public View getNewAd() {
        // The app ID from the latest checkParameters call is applied again on every load, so a new
        // server value takes effect on the next request.
        AdRegistration.setAppGUID(getContext(), mConfigurator.getAppId());
        LOG.logInfo(mTag, "appId for amazon: {0}", mConfigurator.getAppId());

        mAdView = createImpl();
        // The listener holds the adaptor only weakly, so a pending SDK callback does not keep a
        // discarded adaptor alive. The SDK calls the lifecycle adaptor wrapped around it, which is
        // also this adaptor's banner lifecycle.
        AmazonListener listener = new AmazonListener(this);
        AmazonLifecycleAdaptor bannerLifecycle = new AmazonLifecycleAdaptor(listener,
                getViewId());
        this.setBannerLifecycle(bannerLifecycle);
        mAdView.setListener(bannerLifecycle);

        // Options are created fresh per load; configure fills in age and gender and also sets the
        // SDK's logging and testing flags from test mode before loadAd runs.
        AdTargetingOptions adOptions = new AdTargetingOptions();
        //use only configurator for customize AdTargetingOptions
        mConfigurator.configure(adOptions);
        mAdView.loadAd(adOptions);
        // The caller gets a ClickAwareWrapper built with the adaptor listener, view ID and network
        // name, holding the AdLayout centred. The load result arrives later through the listener.
        return wrapView(mAdView);

    }

    @Override
    public View precacheAd() {
        // Pre-caching starts a full load exactly as getNewAd does and returns the same kind of
        // wrapped view.
        return getNewAd();
    }

    private RentavikAdViewWrapper createImpl() {
        // The context is cast to Activity, so an adaptor built with any other Context fails here
        // with ClassCastException.
        RentavikAdViewWrapper adView = new RentavikAdViewWrapper((Activity) getContext(),
                mConfigurator.getAdSize());
        LayoutParams lp = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        adView.setLayoutParams(lp);
        return adView;
    }

    private FrameLayout wrapView(RentavikAdViewWrapper view) {
        FrameLayout fl = new ClickAwareWrapper(getContext(), getAdaptorListener(),
                getViewId(), NETWORK_NAME);

        // center it in the contained view
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER);

        fl.addView(view, params);

        return fl;
    }

    @Override
    public String getNetworkName() {
        return NETWORK_NAME;
    }

    @Override
    protected void checkParameters(Map<String, ?> paramsFromServer) throws IllegalArgumentException {
        // All server parameters are parsed by the configurator, and the values it stores are the
        // ones getNewAd reads later.
        mConfigurator.initConfigurator(paramsFromServer);
    }

    @Override
    public boolean supports(String feature) {
        // No optional feature is reported as supported, whatever string is asked for.
        return false;
    }

    @Override
    public IRentavikAdaptor.RentavikAdType getAdType() {
        return IRentavikAdaptor.RentavikAdType.BANNER_AD_TYPE;
    }

    @Override
    public void destroy() {
        // The base class is torn down first. The AdLayout is destroyed here only if no load
        // callback has cleared mAdView yet.
        super.destroy();
        if (mAdView != null) {
            mAdView.destroy();
            mAdView = null;
        }
    }

    /**
     * Turns SDK callbacks into adaptor-listener events tagged with the network name; each callback
     * does nothing once the adaptor has been garbage collected.
     */
    static class AmazonListener implements AdListener {
        private final WeakReference<AmazonAdaptor> mAdaptor;

        AmazonListener(AmazonAdaptor adaptor) {
            mAdaptor = new WeakReference<AmazonAdaptor>(adaptor);
        }

        @Override
        public void onAdCollapsed(AdLayout ad) {
            AmazonAdaptor adaptor = mAdaptor.get();
            if (adaptor != null) {
                adaptor.getAdaptorListener().onCollapse(NETWORK_NAME);
            }
        }

        @Override
        public void onAdExpanded(AdLayout ad) {
            AmazonAdaptor adaptor = mAdaptor.get();
            if (adaptor != null) {
                adaptor.getAdaptorListener().onExpand(NETWORK_NAME, false);
            }
        }

        @Override
        public void onAdFailedToLoad(AdLayout ad, AdError error) {
            AmazonAdaptor adaptor = mAdaptor.get();
            if (adaptor != null) {
                // The listener always receives this fixed message; the SDK response code and
                // message, when an error object is present, appear only in the log line below.
                String errorMessage = "Unknown fail case";
                String errorSuffix = "";
                if (error != null) {
                    errorSuffix = " " + error.getResponseCode() +
                            ": " + error.getResponseMessage();
                }
                LOG.logInfo(adaptor.mTag, "Failed to recieve Amazon." + errorSuffix);
                adaptor.getAdaptorListener().failedToLoad(NETWORK_NAME, false, errorMessage);
                // After this, a later destroy no longer calls destroy on this AdLayout.
                adaptor.mAdView = null;
            }
        }

        @Override
        public void onAdLoaded(AdLayout ad, AdProperties props) {
            AmazonAdaptor adaptor = mAdaptor.get();
            if (adaptor != null) {
                // props can be null when the lifecycle adaptor got no AdProperties.
                LOG.logInfo(adaptor.mTag, "Amazon ad recieved. Type: " + (props != null ? props.getAdType() : null));
                // A successful load is reported with a false flag; the view was already handed out
                // by getNewAd, so only the reference kept here is dropped.
                adaptor.getAdaptorListener().didLoad(NETWORK_NAME, false);
                adaptor.mAdView = null;
            }
        }
    }

    /**
     * AdLayout subclass that keeps exceptions thrown inside the SDK's input handling from leaving
     * the view.
     */
    private static class RentavikAdViewWrapper extends AdLayout {
        private static final String TAG = "RentavikAdViewWrapper";

        public RentavikAdViewWrapper(Activity activity, AdSize size) {
            super(activity, size);
            // This load timeout value is passed to the SDK once, when the view is built, and
            // applies to every load made with it.
            setTimeout(30000);
        }

        /**
         * Each input override below follows one pattern: call the SDK's handler, and if it throws
         * any Exception, log the stack trace and return true, so the event counts as consumed and
         * the exception does not propagate into view dispatch.
         */
        @Override
        public boolean onTrackballEvent(MotionEvent event) {
            boolean result = false;
            try {
                result = super.onTrackballEvent(event);
            } catch (Exception e) {
                LOG.logWarning(TAG, Log.getStackTraceString(e));
                result = true;
            }
            return result;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            boolean result = false;
            try {
                result = super.onInterceptTouchEvent(ev);
            } catch (Exception e) {
                LOG.logWarning(TAG, Log.getStackTraceString(e));
                result = true;
            }
            return result;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            boolean result = false;
            try {
                result = super.onTouchEvent(event);
            } catch (Exception e) {
                LOG.logWarning(TAG, Log.getStackTraceString(e));
                result = true;
            }
            return result;
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            boolean result = false;
            try {
                result = super.onKeyDown(keyCode, event);
            } catch (Exception e) {
                LOG.logWarning(TAG, Log.getStackTraceString(e));
                result = true;
            }
            return result;
        }

        @Override
        public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
            boolean result = false;
            try {
                result = super.onKeyMultiple(keyCode, repeatCount, event);
            } catch (Exception e) {
                LOG.logWarning(TAG, Log.getStackTraceString(e));
                result = true;
            }
            return result;
        }

        @Override
        public boolean onKeyPreIme(int keyCode, KeyEvent event) {
            boolean result = false;
            try {
                result = super.onKeyPreIme(keyCode, event);
            } catch (Exception e) {
                LOG.logWarning(TAG, Log.getStackTraceString(e));
                result = true;
            }
            return result;
        }

        @Override
        public boolean onKeyUp(int keyCode, KeyEvent event) {
            boolean result = false;
            try {
                result = super.onKeyUp(keyCode, event);
            } catch (Exception e) {
                LOG.logWarning(TAG, Log.getStackTraceString(e));
                result = true;
            }
            return result;
        }

        @Override
        public boolean onKeyShortcut(int keyCode, KeyEvent event) {
            boolean result = false;
            try {
                result = super.onKeyShortcut(keyCode, event);
            } catch (Exception e) {
                LOG.logWarning(TAG, Log.getStackTraceString(e));
                result = true;
            }
            return result;
        }
    }
}
