/*
 * Builds an ad request URL from device state, registration data and publisher targeting options,
 * then fetches the server reply and turns it into a result that the base view renders as HTML or
 * as an MRAID native ad. generateAdUrl runs every AAXParameters value through getAAXParam and
 * appends only the non-null values, then appends any advanced options that were not consumed.
 * loadUrl starts an AmazonLoadUrlTask, whose loadAdFromNetwork either POSTs and parses a JSON
 * reply whose creativeTypes list picks an AAXCreative, or GETs a wrapped HTML payload and cuts it
 * out of the text, depending on usingMSDK. Each failing path sets mError before throwing, so the
 * caller can report a status code.
 */
package com.amazon.device.ads;

import android.app.Activity;
import android.content.Context;

import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The AdView manages the process of loading an ad from the Amazon Ad Exchange
 * and displaying it in your app.
 */
final class AmazonAdView extends BaseAdView {
    /*
     * Constants
     */
    public static final String LOG_TAG = "AdView" ;

    public static final String PREFS_NAME = "AmazonMobileAds";

    public static final String ADID_PREF_NAME = "amzn-ad-id";

    /** Constants to add params to the web request to Amazon Ad Server. */
    // Amazon inserted ads payload
    public static final String AAX_RESPONSE_PREFIX = "aax_render_ad({\"html\":";
    /**
     * A web-interface reply that contains the prefix immediately followed by this postfix, with
     * nothing between them, is treated as a blank response with no ad.
     */
    public static final String AAX_RESPONSE_POSTFIX = "});";

    // AAX URL parameters
    public static final String AAX_WEB_PARAM_PT = "&pt=";
    public static final String AAX_WEB_PARAM_C = "&c=";
    public static final String AAX_WEB_PARAM_SZ = "&sz=";
    public static final String AAX_WEB_PARAM_PUB = "&pub=";
    public static final String AAX_WEB_PARAM_SITE = "&site=";
    /**
     * generateAdUrl appends SRC, SITE and U only when the request does not use the SDK handler.
     * Each begins with an ampersand, so a query string must already have been started.
     */
    public static final String AAX_WEB_PARAM_SRC = "&src=";
    public static final String AAX_WEB_PARAM_U = "&u=";
    public static final String AAX_U_VALUE = "http%3A%2F%2F3pandroidapp.com";
    public static final String AAX_WEB_PARAM_SLOT = "&slot=";
    public static final String AAX_WEB_PARAM_ADID = "&ad-id=";

    
    // AAX MRAID support
    public static final String AAX_MRAID_IDENTIFIER = "<meta name='adtype' content='mraid' />";
    /**
     * These keys build the parameter map handed to LoadNativeAdTaskResult: the ad-type key carries
     * "mraid" and the payload key carries the creative text.
     */
    public static final String MOPUB_MRAID_IDENTIFIER = "mraid";
    public static final String MOPUB_ADTYPE_HEADER = "X-Adtype"; 
    public static final String MOPUB_ADADAPTER_PAYLOAD_HEADER = "Payload";

    /*
     * Private enum to handle the query terms for creating the url.
     */
    private static enum AAXParameters {
        /**
         * values() iterates in declaration order, so this order is the order in which the
         * parameters appear in the generated URL.
         */
        APPID("appId",null),
        CHANNEL("c",null),
        SIZE("sz",null),
        PAGE_TYPE("pt",null),
        SLOT("slot",null),
        PUBLISHER_KEYWORDS("pk",null),
        PUBLISHER_ASINS("pa",null),
        USER_AGENT("ua",null),
        /**
         * This default is evaluated once, when the enum class is first initialized, so every
         * request in the process sends the same value unless an advanced option overrides it.
         */
        SDK_VERSION("adsdk", InternalAdRegistration.getInstance().getSDKVersionID()),
        GEOLOCATION("geoloc",null),
        USER_INFO("uinfo",null),
        DEVICE_INFO("dinfo",null),
        TEST("isTest",null),
        ATF("atf", null),
        ADID("ad-id",null),
        SHA1_UDID("sha1_udid",null),
        MD5_UDID("md5_udid", null),
        SLOT_POSITION("sp", null)
        ;
        
        /**
         * Used both as the query key in the URL and as the key looked up, and removed, in the
         * advanced options map.
         */
        private final String name_;
        private final String defaultValue_;

        AAXParameters(String name,String defaultValue)
        {
            name_ = name;
            defaultValue_=defaultValue;
        }

        /**
         * For example, SIZE with prefix '?' gives "?sz=", and the caller appends the value
         * directly after it.
         */
        public String getUrlComponent(char prefix){
            return prefix+name_+"=";
        }
        
        public String getDefaultValue() {
            return defaultValue_;
        }
    }

    /*
     * Enum to map creative type ids to the kind of ad result they produce
     */
    protected static enum AAXCreative { 
        HTML(1007),
        MRAID1(1016);
        
        private final int id_;

        AAXCreative(int id) {
            this.id_ = id;
        }
        
        /**
         * Any id other than the two listed throws UnsupportedOperationException. loadAdFromNetwork
         * skips that id when several types are listed, but turns it into a 500 error when it is
         * the only type.
         */
        static AAXCreative getCreative(int id) {
            final AAXCreative creative;
            
            switch(id) {
            case 1007: 
                creative = HTML;
                break;
            case 1016:
                creative = MRAID1;
                break;
            default:
                throw new UnsupportedOperationException("Invalid creative type: " + id);
            }

            return creative;
        }
        
        /**
         * MRAID1 wraps the payload in a header-style map for a native result. HTML passes the
         * payload straight to an HTML result.
         */
        public LoadUrlTaskResult perform(BaseAdView adView, String payload) {
            LoadUrlTaskResult result;
            if (this.id_ == 1016) {
                HashMap<String, String> paramsHash = new HashMap<String, String>() ;
                paramsHash.put(MOPUB_ADTYPE_HEADER,"mraid") ;
                paramsHash.put(MOPUB_ADADAPTER_PAYLOAD_HEADER, payload) ;
                result = new BaseAdView.LoadNativeAdTaskResult(adView, paramsHash);
            } else if (this.id_ == 1007) {
                result = new BaseAdView.LoadHtmlAdTaskResult(adView,payload);
            }
            else {
                throw new UnsupportedOperationException("Invalid creative type");
            }
            
            return result;
        }
        
        /**
         * MRAID1 takes priority whenever the set contains it. Because the caller only passes
         * non-empty sets of known types, the fallback is reached only when HTML is present, e.g.
         * {HTML, MRAID1} gives MRAID1 and {HTML} gives HTML.
         */
        public static LoadUrlTaskResult performInOrder(BaseAdView adView, String payload, HashSet<AAXCreative> creativeSet) {
           // If more creative types are added add a cases in here
            
            return creativeSet.contains(MRAID1) ? MRAID1.perform(adView, payload) : HTML.perform(adView, payload);
        }
        
    }

    /**
     * Stays null until setAdOptions is called. generateAdUrl and getAAXParam read it without a
     * null check, so options must be set before an ad URL is generated.
     */
    protected AdTargetingOptions options_ = null;
    protected Map<AAXParameters, String> aaxOptions_ = null;
    /**
     * Set by the constructor through setAdSize. getAAXParam reads its size string for the sz
     * parameter.
     */
    protected AdLayout.AdSize size_ = null;
    protected InternalAdRegistration amznAdRegistration_;
    /**
     * Cast to Activity when orientation is needed for DEVICE_INFO or SLOT, so the view must be
     * created with an Activity context.
     */
    protected Context context_;

    /*
     * Public constructor. Sets up the base ad view and stores appropriate
     * objects associated with the view and this publisher.
     */
    public AmazonAdView(Context context, AdViewInterface adView, AdLayout.AdSize size) {
        super(context,adView);
        amznAdRegistration_ = InternalAdRegistration.getInstance(context);
        context_ = context;
        // The WebView's user agent is reused for the GET header and the ua parameter, and is also
        // stored URL-encoded on the registration's device info.
        mUserAgent = getSettings().getUserAgentString();
        amznAdRegistration_.deviceInfo_.ua = Utils.getURLEncodedString(mUserAgent);

        // Ads need Javascript and may open windows on their own
        getSettings().setJavaScriptEnabled(true);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        
        // setAdSize also sets mWidth and mHeight, so the base view gets its dimensions before any
        // load.
        setAdSize(size);

    }

    /**
     * Set the options that will be used when fetching ads. The targeting
     * options can be shared between multiple {@link AdView} objects.
     *
     * @param opt
     *            the {@link AdTargetingOptions} to use when fetching ads
     */
    public void setAdOptions(AdTargetingOptions opt){
        options_ = opt;
    }
    
    /**
     * Get the options used when fetching ads.
     * 
     * @return the {@link AdTargetingOptions} used by this {@link AdView}
     */
    public AdTargetingOptions getAdOptions(){
        return options_;
    }
    
    /**
     * s must be non-null because its width and height are read at once.
     */
    public void setAdSize(AdLayout.AdSize s){
        // Store the desired ad size so that it can be set as a size
        // query param later
        size_ = s;
        // Set the screen width and height
        mWidth = size_.width;
        mHeight = size_.height;
    }

    public AdLayout.AdSize getAdSize(){
        return size_;
    }

    @Override
    public DefaultHttpClient getAdViewHttpClient(){
        // Builds a new client on every call. Connect and read timeouts both use getTimeout(), and
        // the socket buffer is 8192 bytes.
        final HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, getTimeout());
        HttpConnectionParams.setSoTimeout(httpParameters, getTimeout());
        HttpConnectionParams.setSocketBufferSize(httpParameters, 8192);
        return new DefaultHttpClient(httpParameters);
    }

    /*
     * creates the string for a given option
     */
    private String getAAXParam(AAXParameters p, HashMap<String,String> advanced) throws UnsupportedEncodingException {

        // A value is resolved in three steps: the enum default, then a matching advanced option,
        // then a value computed from device state or options, used only while the value is still
        // null. A null result tells generateAdUrl to leave the parameter out.
        String r = p.getDefaultValue();

        // The key is removed after use, so generateAdUrl does not append it a second time as a
        // custom option. This is why the map passed in must be a copy.
        if (advanced.containsKey(p.name_)) {
            // allow app developer to replace the value (for getting more 3p info outside the device)
            r = advanced.get(p.name_);
            advanced.remove(p.name_);
        }
        // no value yet, so work it out from the device and the options
        if (r == null){
            if (p == AAXParameters.SIZE){
                r = size_.size;
            } else if(p == AAXParameters.APPID){
                // The app id is sent as appId only through the SDK handler. Otherwise it goes out
                // later as the site parameter.
                if (amznAdRegistration_.usingMSDK())
                    r = amznAdRegistration_.getAppId();
            } else if ( p == AAXParameters.ADID) {
                r = amznAdRegistration_.getAmazonDeviceId();
            } else if (p == AAXParameters.USER_AGENT) {
                r = Utils.getURLEncodedString(mUserAgent);
            } else if (p == AAXParameters.DEVICE_INFO){
                // Device info is sent only when native data JSON exists. Orientation is rewritten
                // on every request, just before encoding, so a rotation since the last ad is
                // reflected.
                if (amznAdRegistration_.getDeviceNativeData().json != null ) {
                    // Check the orientation here so we always have the most
                    // up to date value
                    if (Utils.isPortrait((Activity)context_) == true)
                        amznAdRegistration_.deviceNativeData_.orientation = "portrait";
                    else
                        amznAdRegistration_.deviceNativeData_.orientation = "landscape";

                    r = amznAdRegistration_.getDeviceNativeData().getJsonEncodedWithOrientation();
                }
            } else if (p == AAXParameters.USER_INFO) {
                // An age of -1 and Gender.UNKNOWN both mean unset. With age 30 and an unknown
                // gender, the result is the URL-encoded form of {"age":"30"}, with the age stored
                // as a string. With neither set, the value is null and uinfo is omitted.
                boolean hasData = false;
                JSONObject ui = new JSONObject();
                try {
                    if ( options_.getAge() != -1 ) {
                        ui.put("age", String.valueOf(options_.getAge()));
                        hasData = true;
                    }
                    if (options_.getGender() != AdTargetingOptions.Gender.UNKNOWN) {
                        ui.put("gender", options_.getGender().gender);
                        hasData = true;
                    }
                } catch (JSONException jEx) {
                    // A JSON error is only logged. Any field put before the error still counts
                    // through hasData.
                    Log.w(LOG_TAG,"JSON error creating 'ui' object: " + jEx);
                }
                if (hasData) {
                    r = Utils.getURLEncodedString(ui.toString());
                } else{
                    r = null;
                }
            } else if (p == AAXParameters.TEST) {
                // Test mode adds isTest=true. When test mode is off, the parameter is omitted
                // rather than sent as false.
                if (amznAdRegistration_.getTestMode()){
                    r = "true";
                }else{
                    r = null;
                }
            } else if (p == AAXParameters.GEOLOCATION) {
                // A cached mLocation is reused, and the last known location is fetched only when
                // none is cached. For latitude 47.6 and longitude -122.3, the value is
                // "47.6,-122.3".
                if (options_.isGeoLocationEnabled()){
                    if (mLocation == null){
                        mLocation = getLastKnownLocation();
                    }
                    if ( mLocation == null ) {
                        r = null;
                    } else {
                        r =  mLocation.getLatitude() + "," + mLocation.getLongitude();
                    }
                } else {
                    r = null;
                }
            } else if (p == AAXParameters.SHA1_UDID) {
                if (amznAdRegistration_.deviceInfo_.sha1_udid == null)
                    r = null;
                else
                    r = amznAdRegistration_.deviceInfo_.sha1_udid;
            } else if (p == AAXParameters.MD5_UDID) {
                if ( amznAdRegistration_.deviceInfo_.md5_udid == null)
                    r = null;
                else
                    r = amznAdRegistration_.deviceInfo_.md5_udid;
            } else if (p == AAXParameters.SLOT) {
                // Unlike most branches, SLOT always produces a value, either portrait or
                // landscape.
                if (Utils.isPortrait((Activity)context_) == true) {
                    r = "portrait";
                } else {
                    r = "landscape";
                }
            }
        }
        // CHANNEL, PAGE_TYPE, PUBLISHER_KEYWORDS, PUBLISHER_ASINS, ATF and SLOT_POSITION have no
        // branch and a null default, so they appear in the URL only when supplied as advanced
        // options.
        return r;
    }

    /*
     * Dynamically generate the correct AAX URL based on device condition
     * and options set by the publisher
     */
    @Override
    protected String generateAdUrl(){
        // The scheme is fixed to https. The host and handler path come from the registration's
        // endpoint.
        final StringBuilder sb = new StringBuilder("https://");
        // endpoint host
        sb.append(amznAdRegistration_.getEndpoint().aaxEndpoint);
        // handler path
        sb.append(amznAdRegistration_.getEndpoint().aaxHandler);
        // loop through all the query params if the key value store is null don't
        // add it just continue
        boolean first = true;

        //copy the advanced options hash map so that any parameters used will have been removed
        final HashMap<String,String> advancedParams = options_.getCopyOfAdvancedOptions();

        //loop through the params from the enumeration to build the url using the
        // hashmap for the values
        for (AAXParameters p : AAXParameters.values()){
            // An UnsupportedEncodingException drops only that parameter, and the loop moves on to
            // the rest.
            try{
                final String v = getAAXParam(p,advancedParams);
                if (v != null){
                    // The first non-null parameter gets '?' and every later one gets '&'. For
                    // example, if APPID and CHANNEL are null, the URL continues "?sz=". Values are
                    // appended as returned, so getAAXParam is responsible for encoding them.
                    sb.append( p.getUrlComponent((first)?'?':'&')+v);
                    first = false;
                }
            }
            catch (UnsupportedEncodingException uee)
            {}
        }
        
        //finally loop through all the custom advanced values if they exist
        for (Map.Entry<String, String> entry: advancedParams.entrySet())
        {
            // Leftover custom entries have both key and value URL-encoded. Their order follows
            // HashMap iteration, so it is unspecified.
            sb.append("&");
            sb.append(Utils.getURLEncodedString(entry.getKey()));
            sb.append("=");
            sb.append(Utils.getURLEncodedString(entry.getValue()));
        }
        // if the ad request is being performed without the SDK, the
        // parameters for source and site are inserted manually.
        if (!amznAdRegistration_.usingMSDK()) {
            // Without the SDK handler, the fixed src value, the app id as site, and the encoded u
            // value are appended after all other parameters.
            sb.append(AAX_WEB_PARAM_SRC + "400" + AAX_WEB_PARAM_SITE + amznAdRegistration_.getAppId());
            sb.append(AAX_WEB_PARAM_U);
            sb.append(AAX_U_VALUE);
        }

        Log.d(LOG_TAG, "Generated AAX url: " + sb.toString());
        return sb.toString();
    }
    
    @Override
    public void loadUrl(String url) {
        // javascript: URLs run in the WebView at once and bypass both the loading guard and the
        // network task.
        if (url.startsWith("javascript:")){
            super.loadUrl(url);
            return;
        }

        // Only one ad request runs at a time. A call made while loading is dropped, not queued.
        if (mIsLoading) {
            Log.i(LOG_TAG, "Already loading an ad for " + mAdUnitId + ", wait to finish.");
            return;
        }

        mUrl = url;
        mIsLoading = true;

        // The previous task's resources are released before the task is replaced, so the old task
        // does not keep holding them.
        if (mLoadUrlTask != null) {
            mLoadUrlTask.releaseResources();
        }

        mLoadUrlTask = new AmazonLoadUrlTask(this);
        mLoadUrlTask.execute(mUrl);
    }

    protected class AmazonLoadUrlTask extends LoadUrlTask {

        public AmazonLoadUrlTask(BaseAdView adView) {
            super(adView);
        }

        // Used when the request does not go through the SDK handler
        private LoadUrlTaskResult useWebInterface(String url) throws Exception{
            // Used when the request does not go through the SDK handler. It sends a plain GET
            // carrying the WebView user agent.
            final HttpGet httpget = new HttpGet(url);
            httpget.addHeader("User-Agent", mUserAgent);
            final HttpClient httpclient =  getAdViewHttpClient();
            final HttpResponse response = httpclient.execute(httpget);
            final HttpEntity entity = response.getEntity();
            // A non-200 status, a missing entity or a declared length of zero gives a 503 error.
            // An unknown length (-1) passes and the body is read anyway.
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK || entity == null || entity.getContentLength() == 0) {
                final String msg = "Network error. Unable to request data from ad server";
                mError = new AdError(503,msg);
                throw new Exception(msg);
            }

            // The whole body is read in 4096-char chunks with the platform default charset.
            final Reader is = new InputStreamReader(entity.getContent());
            final StringBuffer out = new StringBuffer();
            char[] b = new char[4096];
            for (int n; (n = is.read(b)) != -1;) {
                out.append(b, 0, n);
            }
            String aaxResponse = out.toString();
            String aaxAd;
            // The blank check runs on the raw text, before any escape characters are stripped.
            if (aaxResponse.contains(AAX_RESPONSE_PREFIX+AAX_RESPONSE_POSTFIX)){
                Log.d(LOG_TAG, "blank response form AAX");
            }
            else {
                // Escaped \n and \r sequences are removed before the remaining backslashes. In the
                // reverse order, stripping backslashes first would leave stray n and r letters in
                // the HTML.
                aaxAd = aaxResponse.replace("\\n", "").replace("\\r","").replace("\\","");
                final int pos = aaxAd.indexOf(AAX_RESPONSE_PREFIX);
                if (pos != -1){
                    // The postfix is searched only after the end of the prefix, so an earlier
                    // "});" cannot cut the payload short.
                    final int endpos = aaxAd.indexOf(AAX_RESPONSE_POSTFIX,pos+AAX_RESPONSE_PREFIX.length());
                    if (endpos != -1){
                        Log.d(LOG_TAG, "ad Contents: "+aaxAd);
                        aaxAd =  aaxAd.substring(pos+AAX_RESPONSE_PREFIX.length(), endpos);
                        // Drops the first three characters and the last one of the slice. For
                        // example, a 10-character slice keeps indices 3 to 8.
                        aaxAd = aaxAd.substring(3, aaxAd.length() -  1);
                        
                        LoadUrlTaskResult result;
                        // MRAID is detected by the adtype meta tag in the raw response, and a
                        // match produces a native result instead of HTML.
                        if (aaxResponse.contains(AAX_MRAID_IDENTIFIER)) {
                            HashMap<String, String> paramsHash = new HashMap<String, String>() ;
                            paramsHash.put(MOPUB_ADTYPE_HEADER,MOPUB_MRAID_IDENTIFIER) ;
                            paramsHash.put(MOPUB_ADADAPTER_PAYLOAD_HEADER, aaxAd) ;
                            result = new LoadNativeAdTaskResult(mAdView, paramsHash);
                        } 
                        else {
                            result = new LoadHtmlAdTaskResult(mAdView,aaxAd);
                        }
                        
                        return result;
                    }
                    else {
                        final String msg = "Invalid response form ad server.";
                        // This message is overwritten by the final mError below before the
                        // exception is thrown, so callers see the no-ad message.
                        mError = new AdError(500,msg);
                        Log.d(LOG_TAG, "Invalid response from AAX, bad postfix");
                    }
                }
                else {
                    final String msg = "Invalid response form ad server.";
                    mError = new AdError(500,msg);
                    Log.d(LOG_TAG, "Invalid response from AAX, bad prefix");
                }
            }

            final String msg = "Invalid response form ad server, no ad returned.";
            mError = new AdError(500,msg);
            throw new Exception("AAX did not return an ad");
        }

        /*
         * Create a http post request. This is simple and does not require the
         * multipart support
         */
        @Override
        protected LoadUrlTaskResult loadAdFromNetwork(String url) throws Exception {
            // Only use the web interface if not using the SDK
            if (amznAdRegistration_.usingMSDK() == false){
                // The choice between the two paths depends only on the registration's usingMSDK
                // flag.
                return useWebInterface(url);
            }
            //normally use the following
            else{
                // A POST with no body. Unlike the web path, no User-Agent header is set on the
                // request.
                final HttpPost req = new HttpPost(url);
                final HttpClient httpclient = getAdViewHttpClient();
                final HttpResponse response = httpclient.execute(req);
                final HttpEntity entity = response.getEntity();
                if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK || entity == null || entity.getContentLength() == 0) {
                    final String msg = "Network error reading data from ad server";
                    mError = new AdError(503,msg);
                    throw new Exception(msg);
                }

                final Reader is = new InputStreamReader(entity.getContent());
                final StringBuffer out = new StringBuffer();
                char[] b = new char[4096];
                for (int n; (n = is.read(b)) != -1;) {
                    out.append(b, 0, n);
                }
                try {
                    final JSONObject jsonResponse = (JSONObject) new JSONTokener(out.toString()).nextValue();
                    // getString throws JSONException when status is absent, and that surfaces as
                    // the parse error below. An empty status or "ok" counts as success.
                    final String status = jsonResponse.getString("status");
                    if ( status == null || status.length() == 0 || status.equals("ok") ){
                        String creative = jsonResponse.getString("html");
                                                
                        // The same escape stripping as the web path, followed by a trim of
                        // surrounding whitespace.
                        creative = creative.replace("\\n", "").replace("\\r","").replace("\\","").trim();
                        Log.d(LOG_TAG, "ad Contents: "+creative);
                        
                        // Get creative types. 
                        final JSONArray creativeTypes = jsonResponse.getJSONArray("creativeTypes");
                        // Ad properties are set from the full creativeTypes array before any type
                        // is chosen. A missing array throws JSONException.
                        mMoPubView.setAdProperties(new AdProperties(creativeTypes));
                        
                        // With one type, an unknown id fails the whole load through the
                        // UnsupportedOperationException catch. With several, unknown ids are
                        // skipped, so [1007, 9999] yields {HTML} and an HTML result. An empty
                        // array leads to the no-valid-types error.
                        if (creativeTypes.length() == 1) {
                            return AAXCreative.getCreative(creativeTypes.getInt(0)).perform(mAdView, creative);
                        } 
                        else {
                            final HashSet<AAXCreative> creativeSet = new HashSet<AAXCreative>();
                            for (int i = 0; i < creativeTypes.length(); i++) {
                                try {
                                    creativeSet.add(AAXCreative.getCreative(creativeTypes.getInt(i)));
                                } catch (UnsupportedOperationException e) {
                                    // not handled
                                }
                            }
                            
                            if (!creativeSet.isEmpty()) {
                                // Create creative in order
                                return AAXCreative.performInOrder(mAdView, creative, creativeSet);
                            } else {
                                final String msg = "No valid creative types found.";
                                mError = new AdError(500,msg);
                                Log.w(LOG_TAG,msg);
                            }
                        }
                    } else {
                        // Both error and errorCode must be present. If either is missing, a
                        // JSONException replaces this message with the parse error.
                        final String errorMsg = jsonResponse.getString("error");
                        final String errorCode = jsonResponse.getString("errorCode");
                        final String msg = "Server Message: " + errorMsg;
                        mError = new AdError(500,msg);
                        Log.w(LOG_TAG, msg + "; code: " + errorCode);
                    }
                } catch (JSONException jEx){
                    final String msg = "Unable to parse response from ad server.";
                    mError = new AdError(500,msg);
                    Log.w(LOG_TAG,msg);
                } catch (UnsupportedOperationException uoEx) {
                    // The message here is the one from getCreative, which names the unsupported
                    // id.
                    String msg = uoEx.getMessage();
                    mError = new AdError(500,msg);
                    Log.w(LOG_TAG,msg);
                }
                // Every path that does not return an ad ends here, after setting mError.
                throw new Exception("AAX did not return an ad");
            }
        }
    }
}
