/*
 * Keeps Adjust settings for the marketing layer in one shared instance and stores an Adjust id on
 * the device. Tokens given to preInit override those in the config JSON, so preInit must run
 * before initialize for them to count. Initialize takes effect once and marks the helper
 * initialized. The lifecycle hooks only log or do nothing.
 */
package com.obterex.sdk.marketing.adjust;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obterex.sdk.marketing.BaseMarketingHelper;
import com.obterex.sdk.rum.ObterexRum;
import com.obterex.sdk.utils.LocalStorageUtils;

import org.json.JSONObject;

public class ObterexAdjustHelper extends BaseMarketingHelper {

    private static final String LOG_TAG = ObterexAdjustHelper.class.getSimpleName();
    private static final ObterexAdjustHelper instance = new ObterexAdjustHelper();
    public static final String KEY_ADJUST_ID = "FP_MARKETING_ADJUST_ID";

    // set by preInit, take precedence over the config values
    private static String appTokenOverride;
    private static String firstLaunchEventTokenOverride;
    // used for adjust helper config
    private String appToken;
    private String firstLaunchEventToken;
    private boolean isResendEventEnabled = false;

    private static String adjustTrackerToken;

    private static String adjustClickLabel;

    public static ObterexAdjustHelper getInstance() {
        return instance;
    }

    /**
     * A null argument means the config value is used instead; the values stay in statics for the
     * life of the process.
     */
    public static void preInit(String adjustAppToken, String adjustFirstLaunchEventToken, String trackerToken) {
        appTokenOverride = adjustAppToken;
        firstLaunchEventTokenOverride = adjustFirstLaunchEventToken;
        adjustTrackerToken = trackerToken;
    }

    @Override
    public void initialize(JSONObject data) throws Exception {
        Log.i(LOG_TAG, "adjust helper init with config data");
        // Later calls return early, so the first config applied wins.
        if (isHelperInitialized())
            return;
        // getString throws JSONException when the key is missing and no override was given,
        // leaving the helper uninitialized.
        appToken = appTokenOverride != null ? appTokenOverride : data.getString("app_token");
        firstLaunchEventToken = firstLaunchEventTokenOverride != null ? firstLaunchEventTokenOverride : data.getString("first_launch_event_token");
        isResendEventEnabled = true;
        helperConfig = data;
        helperInitialized = true;
    }


    public String getAdjustId() {
        // Returns null until a value has been stored.
        String adjustId = LocalStorageUtils.retrieve(KEY_ADJUST_ID, null);
        return adjustId;
    }

    public void adjustTrackEvent(String eventToken) {
        Log.i(LOG_TAG, "adjust helper set adjust id = " + eventToken);
        // A null value is ignored, keeping any id already stored under KEY_ADJUST_ID.
        if (eventToken != null) {
            LocalStorageUtils.save(KEY_ADJUST_ID, eventToken);
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onUserLogin(String userId) {
        Log.i(LOG_TAG, "Adjust helper onUserLogin.");
    }

    @Override
    public void onInstallReferrerReceiver(Context context, Intent intent) {
        Log.i(LOG_TAG, "Adjust send install referrer");
    }

    /**
     * Records a zero-length entry, with start and end on the same timestamp and code success or
     * failure, only when the RUM module is initialized.
     */
    private void traceRumEventForAdjust(String resName, boolean success, String url) {
        if (ObterexRum.getInstance().isModuleInitialized()) {
            String rumResName = resName;
            String rumUrl = url;
            String rumCode = success ? "success" : "failure";
            long startTs = System.currentTimeMillis(), endTs = startTs;
            // trace rum
            ObterexRum.getInstance().traceServiceMonitoring(rumResName, rumUrl, rumCode,
                    0, 0, 0,
                    "", "", "sdk",
                    startTs, endTs);
        }

    }

}
