/*
 * Web-based payment channel, registered under the "web_pay" type. init turns the channel config
 * into an open URL and stores it in a Bundle. pay adds the order data to the same Bundle and then
 * shows a KGPayWebView with it on the UI thread. Call init before pay; otherwise the Bundle has no
 * open_url. Config parse errors go to the KGPay callback as code 1003.
 */
package com.lorlabex.payment.webpay;

import android.app.Activity;
import android.os.Bundle;

import com.lorlabex.payment.BasePayment;
import com.lorlabex.payment.KGPay;
import com.lorlabex.tools.JsonUtil;
import com.lorlabex.tools.KGLog;
import com.lorlabex.tools.KGTools;
import com.lorlabex.tools.KGWindowManager;

import org.json.JSONException;
import org.json.JSONObject;

public class WebPayImpl extends BasePayment {
    static final String _TAG = "[sdk-log-Pay_Web]";
    /**
     * Shared by init and pay and created by whichever runs first, so values from earlier calls
     * stay in it.
     */
    private Bundle bundle;

    public WebPayImpl() {
        // The type string must match the key KGPayConfig uses to find this class.
        super("web_pay");

        // 打印Web子SDK build_code
        KGLog.i(_TAG, "[WebPayImpl | res | build_code] ==> " +
                KGTools.getField("com.lorlabex.payment.webpay.resource.BuildConfig", "BUILD_CODE"));
    }

    @Override
    protected void init(Activity activity, JSONObject config) {
        KGLog.i(_TAG, "[WebPayImpl | init] ==> build_code=19.07.27_17:42");
        // A null config skips setup silently, and no callback is sent.
        if (config != null) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            try {
                String open_url;
                // Each getString throws JSONException if its key is missing, so one absent key
                // leaves both open_url and baseUrl unset. For example, baseUrl "B" and gameId "7"
                // give "B?gameid=7&appservid=…". Values are joined without URL encoding, and
                // time_stamp is the current time in milliseconds.
                open_url =
                        config.getString("baseUrl") + "?gameid=" + config.getString("gameId") +
                                "&appservid=" + config.getString("appServId") +
                                "&uid=" + config.getString("gameUid") +
                                "&lang=" + config.getString("lang") +
                                "&fpid=" + config.getString("fpid") +
                                "&time_stamp=" + System.currentTimeMillis();
                bundle.putString("open_url", open_url);
                bundle.putString("baseUrl", config.getString("baseUrl"));
                KGLog.i(_TAG, "[WebPayImpl | init] ==> WebPayImpl init succeed");

            } catch (JSONException e) {
                // Reports code 1003 only if a callback is registered. The Bundle stays created but
                // holds no URL.
                KGLog.w(_TAG, "[WebPayImpl | init] ==> WebPayImpl init failed...", e);
                if (KGPay.getInstance().getCallback() != null) {
                    JSONObject data = JsonUtil.put("code", 1003);
                    JsonUtil.put(data, "message", "WebPayImpl init failed: parse config failed");
                    KGPay.getInstance().getCallback().onPayCallback(data);
                }
            }
        }
    }

    @Override
    public void pay(final Activity activity, String payInfoJsonStr, String throughCargo) {
        KGLog.i(_TAG, "[WebPayImpl | pay] ==> payInfo: " + payInfoJsonStr + " ;throughCargo: " + throughCargo);
        if (bundle == null) {
            bundle = new Bundle();
        }
        // A null argument keeps whatever value an earlier pay call stored under that key.
        if (payInfoJsonStr != null) {
            bundle.putString("pay_info_json", payInfoJsonStr);
        }
        if (throughCargo != null) {
            bundle.putString("through_cargo", throughCargo);
        }
        // Opens at most one payment window. If one is already showing, only the Bundle is updated.
        if (KGWindowManager.getNativeWindow(KGPayWebView.class) == null) {
            // The view is built on the UI thread because pay may be called from another thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    KGTools.showKGView(activity, new KGPayWebView(activity, bundle));
                }
            });

        }
    }
}
