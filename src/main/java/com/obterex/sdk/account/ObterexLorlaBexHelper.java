/*
 * Opens a page of the configured account server in ObteRexWebActivity for one of three flows
 * (login, auth or verify) and keeps the game's callback to receive the result. initialize must run
 * first: it stores the server URL and its host and marks the module ready, and until then each
 * flow only logs a warning and returns. Each flow call replaces the stored callback, then starts
 * the page from the current activity, with the flow name passed both as an Intent extra and as the
 * URL's "type" query parameter.
 */
package com.obterex.sdk.account;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lorlabex.tools.KGLog;
import com.obterex.sdk.BaseModule;
import com.obterex.sdk.account.Activity.ObteRexWebActivity;
import com.obterex.sdk.utils.ContextUtils;

import org.json.JSONObject;

/**
 * The LorlaBex account web page: the game logs in, authorizes or verifies through it, and the
 * page's answer reaches the game's callback. Module "lorlabex" of the SDK config, with the
 * "account_server_url" of the page.
 */
public final class ObterexLorlaBexHelper extends BaseModule {

    private static final String TAG = "sdk-log-account";

    /**
     * One result method per flow; only loginCallback also receives an fpid.
     */
    public interface LorlaBexAccountCallback {
        void loginCallback(int code, String fpid, String uid, String token, String nickname, String level);

        void authCallback(int code, String uid, String token, String nickname, String level);

        void verifyCallback(int code, String uid, String token, String nickname, String arg4, String arg5);
    }

    private static final ObterexLorlaBexHelper instance = new ObterexLorlaBexHelper();

    /** The page answers by loading a URL on this host. */
    public String kgAccountServerUrlHost;
    public LorlaBexAccountCallback lorlaBexAccountCallback;
    private String kgAccountServerUrl;

    private ObterexLorlaBexHelper() {
    }

    public static ObterexLorlaBexHelper getInstance() {
        return instance;
    }

    @Override
    public void initialize(JSONObject config) throws Exception {
        kgAccountServerUrl = config.getString("account_server_url");
        // getString throws JSONException when "account_server_url" is absent, so a config without
        // it fails here and the module is never marked initialized.
        kgAccountServerUrlHost = Uri.parse(kgAccountServerUrl).getHost();
        moduleConfig = config;
        moduleInitialized = true;
    }

    public void login(LorlaBexAccountCallback callback) {
        open("login", callback);
    }

    public void auth(LorlaBexAccountCallback callback) {
        open("auth", callback);
    }

    public void verify(LorlaBexAccountCallback callback) {
        open("verify", callback);
    }

    private void open(String type, LorlaBexAccountCallback callback) {
        if (!isModuleInitialized()) {
            KGLog.w(TAG, "ObterexLorlaBexHelper." + type + " > not initialized");
            return;
        }
        // Only one callback is held, so opening a second flow before the first answers replaces
        // the callback the first flow was given.
        lorlaBexAccountCallback = callback;
        Activity activity = ContextUtils.getCurrentActivity();
        // Example: a server URL ending in /page with type "verify" becomes /page?type=verify; any
        // query the configured URL already has is kept and this parameter is added to it.
        String openUrl = Uri.parse(kgAccountServerUrl).buildUpon().appendQueryParameter("type", type).toString();
        activity.startActivity(new Intent(activity, ObteRexWebActivity.class)
                .putExtra("type", type)
                .putExtra("openUrl", openUrl));
    }
}
