/*
 * Registers the device for GCM push. An IntentService fetches a token for the static senderId,
 * which setSenderId must set before the service starts; then the token is signed and posted to the
 * push server with Volley. A null or excluded token restarts the service a bounded number of times
 * and records an exception through ObterexRum. The final outcome reaches
 * ObterexSdk.notificationListener through onPushRegisterReady. Token, retry count and request
 * queue are static, so consecutive service runs share them.
 */
package com.obterex.sdk.caffeine.gcm;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.obterex.sdk.ObterexSdk;
import com.obterex.sdk.internal.UserInfo;
import com.obterex.sdk.rum.ObterexRum;
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.DeviceUtils;
import com.obterex.sdk.utils.LocalStorageUtils;
import com.obterex.sdk.utils.RuntimeConstantsUtils;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ObterexRegisterIntentService extends IntentService {
    private static final String LOG_TAG = ObterexRegisterIntentService.class.getSimpleName();
    /**
     * Appended after the sorted parameter values before hashing, so the server can recompute the
     * "s" field.
     */
    private static final String SALT = "YOUR_SIGNATURE_SALT";
    private static final String API_ADD_DEVICE_PRO = "https://push.example/apis/device/add";
    private static final String API_ADD_DEVICE_DEV = "https://push-dev.example/apis/device/add";
    /**
     * Read later by the Volley callbacks, so a newer service run can replace the value a pending
     * callback reports.
     */
    private static String regToken;
    private static String senderId;
    private static final int MAX_TOKEN_RETRIES = 3;
    /**
     * Counts consecutive failed token fetches across service restarts, and is reset after a
     * success or once the limit is reached.
     */
    private static int tokenRetries = 0;
    private static RequestQueue queue;
    /**
     * Exact-match strings that the token fetch can return in place of a real token.
     */
    private static final List<String> GCM_PUSH_EXCEPTION_TOKEN = Arrays.asList("MESSENGER", "BLACKLISTED");

    public ObterexRegisterIntentService() {
        super(LOG_TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // If setSenderId has not been called, the intent is only logged and ignored.
        if (senderId != null) {
            try {
                InstanceID instanceID = InstanceID.getInstance(this);
                // onHandleIntent runs on the IntentService worker thread, so this blocking call
                // does not block the main thread.
                regToken = instanceID.getToken(senderId, GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);

                Log.i(LOG_TAG, "GCM registration token: " + regToken);

                // Tokens in the exception list are not valid registrations
                if (regToken != null && !GCM_PUSH_EXCEPTION_TOKEN.contains(regToken)) {
                    tokenRetries = 0;
                    sendRegistrationTokenToCaffeine();
                } else {
                    Log.e(LOG_TAG, "sendRegistrationTokenToCaffeine  regToken ==null");
                    // A few tries, then the next start of the service tries afresh.
                    if (tokenRetries < MAX_TOKEN_RETRIES) {
                        tokenRetries++;
                        startServiceAgain();
                    } else {
                        tokenRetries = 0;
                    }

                    // RUM
                    String rumTargetUserId = "";
                    UserInfo userInfo = ContextUtils.getCurrentUser();
                    // Uses an empty string when the current user has no uid.
                    if (userInfo.getUid() != null) rumTargetUserId = userInfo.getUid();
                    String rumRequestId = UUID.randomUUID().toString();
                    long startTs = System.currentTimeMillis();
                    // The same timestamp is passed as start and end, so the trace records an
                    // exception with zero duration.
                    ObterexRum.getInstance().traceServiceMonitoring("get_gcm_push_token",
                            "GoogleCloudMessaging",
                            "exception",
                            1,
                            0,
                            0,
                            rumTargetUserId,
                            rumRequestId,
                            "sdk",
                            startTs,
                            startTs);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(LOG_TAG, "Error getting registration token");
                if (ObterexSdk.notificationListener != null) {
                    // Reports failure with whatever regToken holds, which may be null or a token
                    // from an earlier run.
                    ObterexSdk.notificationListener.onPushRegisterReady(false, regToken);
                }
            }

        } else {
            Log.w(LOG_TAG, "Calling onHandleIntent(), but senderId is null");
        }
    }

    private void startServiceAgain() {
        Log.i(LOG_TAG, "startServiceAgain");
        // The restart uses the current activity as its Context, so a current activity must exist.
        Activity activity = ContextUtils.getCurrentActivity();
        Intent intent = new Intent(activity, ObterexRegisterIntentService.class);
        activity.startService(intent);
    }

    public static void setSenderId(String senderId) {
        ObterexRegisterIntentService.senderId = senderId;
    }

    /**
     * Send deviceToken to caffeine server.
     * If the state is 1, launch notificationListener`s onPushRegisterReady api.
     */
    private void sendRegistrationTokenToCaffeine() {
        // Register gcm_push_reg_id into helpshift channel manually
        if (ObterexSdk.isModuleEnabled("helpshift")) {
            Bundle params = new Bundle();
            params.putString("reg_id", regToken);
            // The helpshift module is reached by its API name, and only when that module is
            // enabled.
            ObterexSdk.callApi("helpshift.registerDeviceToken", new Class[]{Bundle.class}, params);
        }

        // Adopt Caffeine GCM Push
        UserInfo currentUser = ContextUtils.getCurrentUser();
        Bundle params = new Bundle();
        params.putString("game_id", ContextUtils.getGameId());
        params.putString("obterex_id", currentUser.getUid());
        if (currentUser.getGameUserId() != null) {
            // game_user_id is added only when present. The other values are stored even when null.
            params.putString("game_user_id", currentUser.getGameUserId());
        }
        params.putString("push_type", "gcm");
        params.putString("os_type", "Android");
        params.putString("os_version", DeviceUtils.getOsVersion());
        params.putString("device_info", DeviceUtils.getDeviceName());
        String lang;
        if (ObterexSdk.gameLanguageCode != null) {
            // A game-set language code takes precedence over the runtime language.
            lang = ObterexSdk.gameLanguageCode;
        }
        else {
             lang = RuntimeConstantsUtils.getLanguageCode();
        }
        params.putString("lang", lang);
        params.putString("push_token", regToken);
        Activity activity = ContextUtils.getCurrentActivity();
        String versionName = DeviceUtils.getGameVersionName(activity);
        params.putString("client_version", versionName);
        String tz = DeviceUtils.getCurrentTimeZone();
        if (tz != null) {
            params.putString("timezone", tz);
        }

        // start compute 's' field
        List<String> keys = new ArrayList<>(params.keySet());
        // Values are joined in sorted key order, so the signature does not depend on Bundle order.
        // For example, if the bundle held only game_id "g1" and lang "en", the input would be
        // "g1#en#" followed by SALT. "s" is added after hashing, so it is not part of its own
        // input.
        Collections.sort(keys);
        List<String> paramValues = new ArrayList<>();
        for (String key : keys) {
            paramValues.add(params.getString(key));
        }
        String paramStr = TextUtils.join("#", paramValues);
        String md5Str = DeviceUtils.md5(paramStr + "#" + SALT);

        params.putString("s", md5Str);
        // end compute 's' field

        JSONObject jsonObject = new JSONObject();

        try {
            Set<String> keySet = params.keySet();
            for (String key : keySet) {
                // Bundle values are copied as strings; with org.json, a null value removes the
                // key, so null parameters are left out of the request body.
                jsonObject.put(key, params.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        String registerUrl;
        String env = RuntimeConstantsUtils.getEnvironment();
        // Only "sandbox" selects the development endpoint, and every other environment uses
        // production.
        if (env.equals("sandbox")) {
            registerUrl = API_ADD_DEVICE_DEV;
        } else {
            registerUrl = API_ADD_DEVICE_PRO;
        }

        Log.i(LOG_TAG, "SendRegistrationTokenToCaffeine registerUrl = " + registerUrl + " params = " + params.toString());

        if (queue == null) {
            // The queue is created once and kept in a static field, so later runs reuse it.
            queue = Volley.newRequestQueue(ContextUtils.getCurrentActivity());
        }

        JsonObjectRequest request = new JsonObjectRequest(registerUrl, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String status = null;
                        try {
                            status = response.getString("status");
                            // Success requires status to be the string "1". A missing status
                            // throws and goes to the failure branch below.
                            if (status.equals("1")) {
                                Log.i(LOG_TAG, "Succeed to send registration token to server: " + regToken);
                                // GCM push token stored to local storage, used for implement the judgment of state.
                                LocalStorageUtils.save("google_gmc_push_token", regToken);
                                if (ObterexSdk.notificationListener != null) {
                                    ObterexSdk.notificationListener.onPushRegisterReady(true, regToken);
                                }
                            } else {
                                Log.e(LOG_TAG, "Failed to send registration token to server");
                                // A rejected registration clears any stored token.
                                LocalStorageUtils.clearGooglePushTokenCaffeine();
                                if (ObterexSdk.notificationListener != null) {
                                    ObterexSdk.notificationListener.onPushRegisterReady(false, regToken);
                                }
                            }
                        } catch (JSONException e) {
                            Log.e(LOG_TAG, "Failed to send registration token to server");
                            e.printStackTrace();
                            if (ObterexSdk.notificationListener != null) {
                                ObterexSdk.notificationListener.onPushRegisterReady(false, regToken);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors end here and are reported to the listener as failures.
                error.printStackTrace();
                Log.e(LOG_TAG, "Failed to send registration token to server");
                if (ObterexSdk.notificationListener != null) {
                    ObterexSdk.notificationListener.onPushRegisterReady(false, regToken);
                }
            }
        });

        queue.add(request);
    }

}
