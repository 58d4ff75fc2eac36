/*
 * Turns the server's parameter map, plus client targeting, into what an Amazon banner load needs:
 * ad size, app ID, test mode, age, gender and a geolocation flag. initConfigurator fills these
 * fields and must run first. configure then copies age and gender into an AdTargetingOptions and
 * sets the SDK's logging and testing flags from test mode. Ad size, gender and flag strings are
 * matched case-insensitively against the constants.
 */
package com.rentavik.lib.component.networkcomponent.amazon;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.rentavik.lib.component.networkcomponent.AbstractNetworkConfigurator;
import com.rentavik.lib.util.LoggerExt;
import com.rentavik.lib.util.ManifestValidator;
import com.rentavik.lib.util.Utils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

class AmazonConfigurator extends AbstractNetworkConfigurator<AdTargetingOptions> {
    public static final String AD_TYPE = "adType";
    public static final String AD_TYPE_IMAGE_BANNER = "image";
    public static final String AD_TYPE_MRAID1 = "mraid1";
    public static final String AD_TYPE_MRAID2 = "mraid2";

    public static final String AD_SIZE = "adSize";
    public static final String APP_ID = "appId";
    public static final String BANNER_300X250 = "300x250";
    public static final String BANNER_300X50 = "300x50";
    public static final String BANNER_728X90 = "728x90";
    public static final String BANNER_320X50 = "320x50";
    public static final String BANNER_600X90 = "600x90";
    public static final String BANNER_1024X50 = "1024x50";
    public static final String TEST_MODE = "testMode";
    public static final String TEST_MODE_ENABLED = "true";
    public static final String GENDER_MALE = "male";
    public static final String GENDER_FEMALE = "female";

    private static final String TAG = "AmazonConfigurator";
    private static final LoggerExt LOG = LoggerExt.getInstance();
    private static final List<String> GEO_TARGETING_PERMISSIONS = Arrays.asList(
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION");

    /**
     * Every initConfigurator call rewrites these fields; mAge stays null when neither the client
     * nor the server supplies an age.
     */
    private String mAppId;
    private AdLayout.AdSize mAdSize;
    private boolean mTestModeEnabled;
    private Integer mAge;
    private AdTargetingOptions.Gender mGender;
    private boolean mUseGeoLocation;

    @Override
    public void initConfigurator(Map<String, ?> paramsFromServer)
            throws IllegalArgumentException {
        // Each call starts without targeting. Client targeting is applied first; the server's age
        // and gender read below replace it only when the server sends them.
        mAge = null;
        mGender = null;
        applyClientTargetingIfAllowed(paramsFromServer);

        // An unknown or missing size string maps to null, which fails the check below.
        mAdSize = getAdSize((String) paramsFromServer.get(AD_SIZE));
        Utils.checkNotNull(mAdSize, "adSize can not be null");

        mAppId = (String) paramsFromServer.get(APP_ID);
        Utils.checkNotNull(mAppId, "appId can not be null");

        // Only the string true, in any case, enables test mode; a missing key gives null, and
        // equalsIgnoreCase(null) is false.
        mTestModeEnabled = TEST_MODE_ENABLED.equalsIgnoreCase(
                (String) paramsFromServer.get(TEST_MODE));
        if (mTestModeEnabled) {
            LOG.logDebug(TAG, "Amazon test mode enabled.");
        }

        // -1 is the sentinel for absent or unparsable, which keeps the client's age, or null so
        // configure skips it; a real age of -1 is therefore not expressible.
        int age = Utils.getIntValue((String) paramsFromServer.get("age"), -1);
        mAge = age != -1 ? Integer.valueOf(age) : mAge;
        String gender = (String) paramsFromServer.get("gender");
        // A server gender, when sent, wins. Otherwise the client's value is kept, or
        // getGender(null) gives UNKNOWN when there is none. For example, no server gender plus
        // client female keeps FEMALE. So mGender is never null after this method, and configure
        // always sets a gender.
        mGender = gender != null || mGender == null ? getGender(gender) : mGender;
        mUseGeoLocation = getUseGeoLocation((String) paramsFromServer.get("useGeoLocation"));
    }

    @Override
    protected void applyClientTargetingParamsToNetwork(Map<String, String> clientTargetingParams) {
        // dateOfBirth is parsed with the day-month-year pattern dd-MM-yyyy and turned into an age
        // by getAge; a missing gender key maps to UNKNOWN.
        mAge = getAge(Utils.getDateFromString(clientTargetingParams.get("dateOfBirth"), "dd-MM-yyyy"));
        mGender = getGender(clientTargetingParams.get("gender"));
    }

    @Override
    public void configure(AdTargetingOptions objToConfigure) {
        // Age is set only when known; otherwise the options are left untouched for age.
        if (mAge != null) {
            objToConfigure.setAge(mAge);
        }

        if (mGender != null) {
            objToConfigure.setGender(mGender);
        }

        final Context appContext = Utils.getApplicationContext();
        final boolean enableTestMode = isTestModeEnabled();
        // These are AdRegistration settings on the application context rather than per-request
        // options; each configure call sets both again from the current test mode.
        AdRegistration.enableLogging(appContext, enableTestMode);
        AdRegistration.enableTesting(appContext, enableTestMode);
    }

    AdLayout.AdSize getAdSize() {
        return mAdSize;
    }

    String getAppId() {
        return mAppId;
    }

    boolean isTestModeEnabled() {
        return mTestModeEnabled;
    }

    boolean useGeoLocation() {
        return mUseGeoLocation;
    }

    /**
     * Returns null for any string that is not one of the six sizes, including null; matching
     * ignores case, so 300X250 also works.
     */
    private static AdLayout.AdSize getAdSize(String adSize) {
        AdLayout.AdSize result;
        if (BANNER_300X250.equalsIgnoreCase(adSize)) {
            result = AdLayout.AdSize.AD_SIZE_300x250;
        } else if (BANNER_300X50.equalsIgnoreCase(adSize)) {
            result = AdLayout.AdSize.AD_SIZE_300x50;
        } else if (BANNER_728X90.equalsIgnoreCase(adSize)) {
            result = AdLayout.AdSize.AD_SIZE_728x90;
        } else if (BANNER_320X50.equalsIgnoreCase(adSize)) {
            result = AdLayout.AdSize.AD_SIZE_320x50;
        } else if (BANNER_600X90.equalsIgnoreCase(adSize)) {
            result = AdLayout.AdSize.AD_SIZE_600x90;
        } else if (BANNER_1024X50.equalsIgnoreCase(adSize)) {
            result = AdLayout.AdSize.AD_SIZE_1024x50;
        } else {
            result = null;
        }

        return result;
    }

    /**
     * Matching ignores case, so Female or FEMALE both give FEMALE; null falls through to the
     * default.
     */
    private static AdTargetingOptions.Gender getGender(String gender) {
        if (GENDER_MALE.equalsIgnoreCase(gender)) {
            return AdTargetingOptions.Gender.MALE;
        }

        if (GENDER_FEMALE.equalsIgnoreCase(gender)) {
            return AdTargetingOptions.Gender.FEMALE;
        }

        //By default always unknown
        return AdTargetingOptions.Gender.UNKNOWN;
    }

    /**
     * True only when both location permissions pass the manifest check and the server value is
     * true in any case; TEST_MODE_ENABLED serves here only as the literal true. A
     * NameNotFoundException during validation gives false.
     */
    private static boolean getUseGeoLocation(String value) {
        boolean result;
        try {
            ManifestValidator.ValidationResults validationResult = ManifestValidator.customValidate(
                    null, GEO_TARGETING_PERMISSIONS);
            if (validationResult.getFailedPermissions().isEmpty() &&
                    TEST_MODE_ENABLED.equalsIgnoreCase(value)) {
                result = true;
            } else {
                result = false;
            }
        } catch (PackageManager.NameNotFoundException exception) {
            LOG.logDebug(TAG, Log.getStackTraceString(exception));
            result = false;
        }
        return result;
    }
}
