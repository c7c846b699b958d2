package com.obterex.sdk.caffeine;

import com.lorlabex.tools.JsonUtil;
import com.lorlabex.tools.KGLog;
import com.obterex.sdk.BaseModule;
import com.obterex.sdk.caffeine.gcm.ObterexGcmHelper;

import org.json.JSONObject;

/**
 * A push (Caffeine) module: ObterexSdk.install initializes it and hands it the game activity's
 * resume. Its push reports go to a collector that is not part of this project: they are logged.
 */
public abstract class BaseCaffeineHelper extends BaseModule {

    private static final String TAG = "sdk-log-push";

    protected JSONObject helperConfig;
    protected boolean helperInitialized = false;

    public boolean isHelperInitialized() {
        return helperInitialized;
    }

    /**
     * Reports the helper's own flag, so setModuleInitialized decides whether the module counts as
     * initialized.
     */
    @Override
    public boolean isModuleInitialized() {
        return helperInitialized;
    }

    public void setModuleInitialized(boolean isInitialized) {
        helperInitialized = isInitialized;
    }

    /**
     * The config's "enable_vibrate".
     */
    public boolean isEnableVibrate() {
        return JsonUtil.optBool(helperConfig, "enable_vibrate");
    }

    /**
     * Reports an event of the last push received, with its campaign, id, name and source.
     */
    public void caffeinePushEventReport(String event) {
        // Takes the fields as they are at call time, so the report carries whatever push was last
        // stored there.
        ObterexGcmHelper push = ObterexGcmHelper.getInstance();
        report(event, push.campaignId, push.notifId, push.notifName, push.messageSource);
    }

    /**
     * Reports the tap on a push notification; the message is the push's data as JSON.
     */
    public void biClickPushNotification(String gcmMessage) {
        JSONObject message = JsonUtil.buildJSONObject(gcmMessage);
        // A missing key is reported as null, and each key is read independently of the others.
        report("click", JsonUtil.optStr(message, "campaign_id", null), JsonUtil.optStr(message, "notif_id", null),
                JsonUtil.optStr(message, "notif_name", null), JsonUtil.optStr(message, "source", null));
    }

    /**
     * Only logs; the report reaches nothing else.
     */
    private static void report(String event, String campaignId, String notifId, String notifName, String source) {
        KGLog.i(TAG, "push report: ", event, ", campaign_id: ", campaignId, ", notif_id: ", notifId,
                ", notif_name: ", notifName, ", source: ", source);
    }
}
