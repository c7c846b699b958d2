/*
 * Gets and keeps the device's FCM push token, and turns a tapped push intent into a report and a
 * callback. initialize checks Google Play services, starts Firebase on the current activity and
 * asks for the token without blocking. When it arrives, the token is stored and passed to the
 * SDK's notificationListener. fcmTokenRefresh feeds later tokens through the same path. onResume
 * looks for the push action on the activity's intent, takes its message extra once, and hands it
 * to biClickPushNotification and then to the listener. setModuleInitialized clears the token and
 * the message fields.
 */
package com.obterex.sdk.caffeine.gcm;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.obterex.sdk.ObterexSdk;
import com.obterex.sdk.caffeine.BaseCaffeineHelper;
import com.obterex.sdk.utils.ContextUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lorlabex.tools.KGLog;
import com.lorlabex.tools.KGTools;

import dw.sdk.push.fcm.Version;

import org.json.JSONException;
import org.json.JSONObject;

public final class ObterexGcmHelper extends BaseCaffeineHelper{

    public final static String TAG = "sdk-log-push";

    public static final String GCM_PUSH_ACTION = "FP_GCM_PUSH_INTENT_ACTION";

    private static final ObterexGcmHelper instance = new ObterexGcmHelper();

    /**
     * Null until the token callback or fcmTokenRefresh sets it, and null again after
     * setModuleInitialized.
     */
    private String fcmPushToken = null;

    public String campaignId;

    public String notifId;

    public String notifName;

    public String messageSource;

    static {
        Version.print();
    }

    public static ObterexGcmHelper getInstance() {
        return instance;
    }

    @Override
    public void initialize(JSONObject config) throws JSONException {
        // Once helperInitialized is set at the end, later calls return at once.
        if (isHelperInitialized()) return;

        boolean gotPlayService = checkPlayServices();
        // Returns before setting helperInitialized, so a later call checks again.
        if (!gotPlayService) return;

        Activity activity = ContextUtils.getCurrentActivity();

        try {
            FirebaseApp app = FirebaseApp.initializeApp(activity);
            if(null == app){
                Log.w(TAG, "[ObterexGcmHelper|initialize]==> FirebaseApp is null");
            } else {
                // The listener is bound to the activity, so it is dropped if that activity stops
                // before the token arrives.
                FirebaseMessaging.getInstance().getToken().addOnCompleteListener(activity, task -> {
                    if (!task.isSuccessful()) {
                        Log.w(TAG, "[ObterexGcmHelper|initialize|getDevicePushToken|onComplete] ==> not successful", task.getException());
                        return;
                    }
                    String deviceToken = task.getResult();
                    KGLog.i(TAG, "[ObterexGcmHelper|initialize|getDevicePushToken|onSuccess] deviceToken: " + deviceToken);
                    fcmPushToken = deviceToken;
                    // A null or empty token is still stored but is not reported to the listener.
                    if(ObterexSdk.notificationListener != null && !TextUtils.isEmpty(deviceToken)){
                        ObterexSdk.notificationListener.onPushRegisterReady(true, deviceToken);
                    }
                });
            }
        } catch (Exception ex) {
            Log.w(TAG, "[ObterexGcmHelper|initialize|getDevicePushToken]==> firebaseApp init failed", ex);
        }

        // Reached even when Firebase setup threw or returned null, so the helper counts as
        // initialized and will not try again.
        this.helperConfig = config;
        this.helperInitialized = true;
    }

    @Override
    public void setModuleInitialized(boolean isInitialized) {
        try {
            super.setModuleInitialized(isInitialized);
            // If the super call throws, the catch skips these resets and the old values stay.
            this.fcmPushToken = null;
            this.campaignId = null;
            this.notifId = null;
            this.notifName = null;
            this.messageSource = null;
        } catch (Throwable t) {
            Log.w(TAG, "ObterexGcmHelper.setModuleInitialized error", t);
        }
    }

    private boolean checkPlayServices() {
        try {
            Activity activity = ContextUtils.getCurrentActivity();
            GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
            int resultCode = apiAvailability.isGooglePlayServicesAvailable(activity);
            if (resultCode != ConnectionResult.SUCCESS) {
                Log.w(TAG, "[ObterexGcmHelper.checkPlayServices] This device is not supported");
                return false;
            }
        } catch (Exception e){
            // Any exception here, for example with no current activity, counts as unavailable.
            return false;
        }
        return true;
    }

    @Deprecated
    public void sendRegistrationToServer(String token) {}

    public void fcmTokenRefresh(String fcmToken) {
        fcmPushToken = fcmToken;
        KGLog.i(TAG, "[ObterexGcmHelper.fcmTokenRefresh] fcm deviceToken: ", fcmToken);
        if(ObterexSdk.notificationListener != null && !TextUtils.isEmpty(fcmToken)){
            ObterexSdk.notificationListener.onPushRegisterReady(true, fcmPushToken);
        }
    }

    @Override
    public void onResume() {
        String intentAction = KGTools.getActivity().getIntent().getAction();
        KGLog.d_F(TAG, "ObterexGcmHelper.onResume intent.action: {0}", intentAction);

        if(GCM_PUSH_ACTION.equals(intentAction)) {
            // Resetting the action and removing the extra make each push intent handled only once,
            // even though onResume runs again.
            KGTools.getActivity().getIntent().setAction(Intent.ACTION_MAIN);

            String gcmMessage = KGTools.getActivity().getIntent().getStringExtra("gcm_message");
            KGTools.getActivity().getIntent().removeExtra("gcm_message");

            KGLog.d_F(TAG, "ObterexGcmHelper.onResume.gcmMessage: {0}", gcmMessage);

            try {
                // Report failures are caught so that the listener is still called.
                biClickPushNotification(gcmMessage);
            } catch (Throwable t) {
                Log.w(TAG, "ObterexGcmHelper.onResume bi report fail", t);
            }

            // An intent with the push action but no message is still reported, yet it does not
            // reach the listener.
            if(ObterexSdk.notificationListener != null && !TextUtils.isEmpty(gcmMessage)){
                ObterexSdk.notificationListener.onReceivePushNotification("gcm_message", gcmMessage);
            }
        }
    }

}
