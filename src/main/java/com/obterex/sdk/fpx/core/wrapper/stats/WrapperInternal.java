/*
 * Starts two services from the wrapper's config values and forwards custom events to the log
 * agent. init first sets up the log agent from its keys, then copies the sm_* keys into a JSON
 * string for the device-fingerprint library, whose callbacks only log the id, token or error.
 * trace takes the event name, tag and an optional extra map out of a parameter map and passes them
 * to the log agent's custom-event call.
 */
package com.obterex.sdk.fpx.core.wrapper.stats;

import com.fun.sdk.base.log.FunLog;
import com.fun.sdk.base.utils.FunJson;
import com.obterex.device.fingerprint.DeviceFingerCallback;
import com.obterex.device.fingerprint.FPDeviceFinger;
import com.obterex.sdk.fpx.core.log_agent.FPXLogAgent;
import com.obterex.sdk.fpx.core.wrapper.BaseWrapperManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class WrapperInternal {

    /**
     * 初始化
     */
    public void init() {
        // Everything is inside one catch of Throwable, so init never throws; a ClassCastException
        // from a non-String config value is logged and also skips every later step, including
        // fingerprint setup.
        try {
            // LogAgent 初始化
            String app_id = (String) BaseWrapperManager.getInstance().getFpxConfig("app_id");
            String logagent_app_key = (String) BaseWrapperManager.getInstance().getFpxConfig("logagent_app_key");
            String logagent_url = (String) BaseWrapperManager.getInstance().getFpxConfig("logagent_url");
            String channel_id = (String) BaseWrapperManager.getInstance().getFpxConfig("channel_id");
            FPXLogAgent.getInstance().init(app_id, logagent_app_key, logagent_url, channel_id);

            String organization = (String) BaseWrapperManager.getInstance().getFpxConfig("sm_organization");
            String smAppId = (String) BaseWrapperManager.getInstance().getFpxConfig("sm_app_id");
            String smPublicKey = (String) BaseWrapperManager.getInstance().getFpxConfig("sm_public_key");
            String smPrivateHost = (String) BaseWrapperManager.getInstance().getFpxConfig("sm_private_host");
            // Config keys are renamed from snake_case names to the camelCase keys put into the
            // fingerprint config.
            JSONObject config = new JSONObject();
            FunJson.put(config, "smOrganization", organization);
            FunJson.put(config, "smAppId", smAppId);
            FunJson.put(config, "smPublicKey", smPublicKey);
            FunJson.put(config, "smPrivateHost", smPrivateHost);
            // None of the callbacks store the id or token; results are only written to the log.
            FPDeviceFinger.initDeviceFinger(config.toString(), new DeviceFingerCallback() {
                @Override
                public void onDeviceId(String deviceId) {
                    // id: 设备指纹id
                    FunLog.d("设备指纹 fp_device_id:" + deviceId);
                }

                @Override
                public void onDeviceToken(String token) {
                    // token: 设备指纹 token
                    FunLog.d("设备指纹 onDeviceToken:" + token);
                }

                @Override
                public void onError(String err) {
                    FunLog.e("设备指纹 onError:" + err);
                }
            });
        } catch (Throwable e) {
            FunLog.e("logAgent init fail:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Nothing here is caught: a null map throws NullPointerException and a non-String event_name
     * or event_tag throws ClassCastException; a missing key gives a null name or tag.
     */
    public void trace(Map<String, Object> paramObj) {
        String eventName = (String) paramObj.get("event_name");
        String eventTag = (String) paramObj.get("event_tag");

        Map<String, Object> logArgs = new HashMap<>();
        // Only a Map value for extra is copied; any other value, or none, sends an empty argument
        // map, and copying into a new HashMap keeps later changes to the caller's map out of it.
        if (paramObj.get("extra") != null && paramObj.get("extra") instanceof Map) {
            Map<String, Object> extra = (Map<String, Object>)paramObj.get("extra");
            logArgs.putAll(extra);
        }
        FPXLogAgent.getInstance().traceCustomEvent(eventTag, eventName, logArgs);
    }

}
