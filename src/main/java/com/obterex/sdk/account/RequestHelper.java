/*
 * Sends account requests to the passport server as signed form POSTs and hands the outcome to an
 * OnRequestListener. The public request method starts a chain: the private request removes
 * per-call overrides, buildBaseParameters adds device and game fields, and makeSignatureV3 signs
 * the finished map for the Authorization header. The callback reads the JSON envelope's status,
 * error and data fields and reports each outcome to AccountEagle and ObterexRum. When the
 * connection fails, onError retries on the next backup domain through replaceHost and a recursive
 * request. The lifeId of ObterexAccount, read when a request starts and again in each callback,
 * drops responses once that id has changed.
 */
package com.obterex.sdk.account;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.obterex.sdk.ObterexError;
import com.obterex.sdk.ObterexSdk;
import com.obterex.sdk.account.eagle.AccountEagle;
import com.obterex.sdk.account.utils.SdkTool;
import com.obterex.sdk.bi.BiEventQueue;
import com.obterex.sdk.bi.ObterexBi;
import com.obterex.sdk.rum.ObterexRum;
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.DeviceUtils;
import com.obterex.sdk.utils.FunAttributionUtil;
import com.obterex.sdk.utils.RuntimeConstantsUtils;
import com.lorlabex.tools.KGLog;
import com.lorlabex.tools.ListUtil;
import com.lorlabex.tools.http.Callback;
import com.lorlabex.tools.http.KGRequest;
import com.lorlabex.tools.http.KGRequestBody;
import com.lorlabex.tools.http.KGResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestHelper {

    /**
     * The backup domain list passed here is used up by the retry path in onError, which removes
     * one entry for each retry.
     */
    public static void request(Map<String, String> parameters, OnRequestListener listener) {
        request(parameters, ListUtil.copy(ObterexSdk.backupPassports), listener);
    }

    @SuppressWarnings({"ConstantConditions", "unchecked"})
    private static void request(final Map<String, String> parameters, final List<String> backupDomains, final OnRequestListener listener) {
        // The keys are removed so they are neither sent nor signed. They are kept in locals so
        // that a retry can put them back and the same fallbacks run again.
        final String inGameId = parameters.remove("game_id"); // maybe null
        final String inGameKey = parameters.remove("game_key"); // maybe null
        final String inBiAppId = parameters.remove("bi_app_id"); // maybe null
        final String inPkgChannel = parameters.remove("pkg_channel"); // maybe null
        final String inPassport = parameters.remove("passport"); // maybe null

        KGLog.i("sdk-log-account", "[RequestHelper|request] inGameId: " + inGameId + ", inBiAppId: " + inBiAppId + ", inPkgChannel: " + inPkgChannel + ", inPassport: " + inPassport);
        // A missing or empty override falls back to the SDK's context values, and the resolved key
        // is used only to sign.
        final String gameId = TextUtils.isEmpty(inGameId) ? ContextUtils.getGameId() : inGameId;
        final String gameKey = TextUtils.isEmpty(inGameKey) ? ContextUtils.getGameKey() : inGameKey;
        // This writes into the caller's map, so the form body and the signature below both see the
        // added fields.
        buildBaseParameters(parameters,
                gameId,
                TextUtils.isEmpty(inBiAppId) ? getStringData(BiEventQueue.getAppTag(), "") : inBiAppId,
                TextUtils.isEmpty(inPkgChannel) ? getStringData(ObterexSdk.getPackageChannel(), "") : inPkgChannel);
        // A retry sets "passport" to the failed URL with its host swapped, which is how later
        // attempts reach a backup domain.
        final String endpoint = TextUtils.isEmpty(inPassport) ? RuntimeConstantsUtils.getPassportClientEndpoint() : inPassport;
        KGLog.i("sdk-log-account", "[RequestHelper] Request URL: ", endpoint);
        KGLog.i("sdk-log-account", "[RequestHelper] Request parameters: ", parameters);

        // These monitoring fields are fixed once per attempt. rumTargetUserId is the text of the
        // whole parameter map, and each retry gets a new request id.
        String rumServiceName = parameters.containsKey("method") ? (String) parameters.get("method") : "passport-request";
        String rumServiceUrl = endpoint;
        String rumTargetUserId = parameters.toString();
        String rumRequestId = UUID.randomUUID().toString();

        long rumRequestTs = System.currentTimeMillis();
        KGRequestBody kgFormBody = new KGRequestBody();
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            kgFormBody.add(entry.getKey(), entry.getValue());

        }

        // The lifeId in effect when the request starts; both callbacks compare against it so that
        // a response to an older lifeId never reaches the listener.
        final long requestId = ObterexAccount.getInstance().lifeId;

        // payload carries the backup list on the request, so onError can read it back from
        // response.request(). The signature is computed over the same map that fills the form
        // body.
        KGRequest request = new KGRequest()
                .url(endpoint)
                .body(kgFormBody)
                .post()
                .payload(backupDomains)
                .timeout(20000)
                .addHeader("Authorization", makeSignatureV3(parameters, gameId, gameKey))
                .addHeader("Fp-Device-Token", ObterexSdk.fp_device_token)
                .post();
        KGLog.d_F("sdk-log-account", "RequestHelper::request > backupDomains: {1}", backupDomains);

        request
                .callback(new Callback() {
                    @Override
                    public void onResponse(KGResponse response) {
                        KGLog.i("sdk-log-account", "[RequestHelper|request|KGHttp|success] ", response);
                        // Stale responses return before anything is reported to AccountEagle, RUM
                        // or the listener.
                        if (requestId != ObterexAccount.getInstance().lifeId) {
                            return;
                        }
                        String url = response.request().url();
                        String method = (String) parameters.get("method");
                        long finish = System.currentTimeMillis();
                        int duration = (int) (finish - rumRequestTs);

                        try {
                            JSONObject jsonObject = response.toJSONObject();
                            // Only status 1 counts as success. Otherwise the envelope's "error"
                            // code is mapped through ObterexError.fromCode, and a missing field
                            // throws into the JSONException handler.
                            if (jsonObject.getInt("status") == 1) {

                                AccountEagle.loginPassport(url, method, gameId, true, 200, 0, null);
                                listener.onSuccess(jsonObject.getJSONObject("data"));
                                int length = response.string().length();
                                ObterexRum.getInstance().traceServiceMonitoring(rumServiceName, rumServiceUrl, "success", duration, 0, length, rumTargetUserId,
                                        rumRequestId, "sdk", rumRequestTs, finish);

                            } else {
                                int error = jsonObject.getInt("error");
                                ObterexError obterexError = ObterexError.fromCode(error);
                                JSONObject data = jsonObject.optJSONObject("data");
                                // The server's data object is attached only for the
                                // AccountCanceled error; for other errors it is dropped.
                                if (data != null && obterexError.getIntValue() == ObterexError.AccountCanceled.getIntValue()) {
                                    obterexError.setData(data);
                                }

                                String message = response.toString();

                                AccountEagle.loginPassport(url, method, gameId, false, 200, obterexError.getIntValue(), message);
                                listener.onError(obterexError);
                                ObterexBi.getInstance().traceSDKLogEvent(ObterexBi.SDKLogLevel.error, "[sdk-account][RequestHelper] passport onResponse error = " + ObterexError.fromCode(error).toJsonString());
                                int length = response.string().length();
                                // For error 12, for example, the RUM status becomes
                                // "success_errCode_12", because the HTTP exchange itself
                                // succeeded.
                                ObterexRum.getInstance().traceServiceMonitoring(rumServiceName, rumServiceUrl, "success_errCode_" + error, duration, 0, length, rumTargetUserId,
                                        rumRequestId, "sdk", rumRequestTs, finish);
                            }
                        } catch (JSONException e) {
                            KGLog.e("sdk-log-account", "[RequestHelper|onResponse|catch] data parse failed", e);

                            // Unparseable bodies are reported as FailedToParseAccountResponse,
                            // still with HTTP 200, and the RUM status carries the exception
                            // message.
                            int error = ObterexError.FailedToParseAccountResponse.getIntValue();
                            String message = response.toString();
                            AccountEagle.loginPassport(url, method, gameId, false, 200, error, message);

                            listener.onError(ObterexError.FailedToParseAccountResponse);
                            int length = response.string().length();
                            ObterexRum.getInstance().traceServiceMonitoring(rumServiceName, rumServiceUrl, "success_catch_" + e.getMessage(), duration, 0, length, rumTargetUserId,
                                    rumRequestId, "sdk", rumRequestTs, finish);
                        }

                    }

                    @Override
                    public void onError(KGResponse response) {
                        KGLog.e_F("sdk-log-account", "RequestHelper::request > onError, {1}", response);
                        String message = response.toString();
                        // Here the stale check comes after the error log, so dropped failures are
                        // still logged.
                        if (requestId != ObterexAccount.getInstance().lifeId) {
                            return;
                        }
                        int error = ObterexError.FailedToConnectToAccountServer.getIntValue();
                        AccountEagle.loginPassport(response.request().url(), (String) parameters.get("method"), gameId, false, response.code(), error, message);

                        long finish = System.currentTimeMillis();
                        int duration = (int) (finish - rumRequestTs);
                        // The status string joins the code and the message, for example code 503
                        // with message "Service Unavailable" gives "failure_code_503_msg_Service
                        // Unavailable".
                        ObterexRum.getInstance().traceServiceMonitoring(rumServiceName, rumServiceUrl, "failure_code_" + response.code() + "_msg_" + response.message(), duration, 0, 0, rumTargetUserId,
                                rumRequestId, "sdk", rumRequestTs, finish);
                        // retry against the next backup domain, if any is left
                        if (ListUtil.notEmpty((List<?>) response.request().payload())) {
                            // Trace: with the endpoint on host h and backups [a, b], a failure on
                            // h retries on a with [b] left, then on b with [] left. Only a failure
                            // on b reaches listener.onError.
                            List<String> domainList = (List<String>) response.request().payload();
                            String domain = domainList.remove(0);
                            // The new map starts from the parameters already filled in by this
                            // attempt; buildBaseParameters then overwrites most of those fields on
                            // the next call.
                            Map<String, String> parametersMap = new HashMap<>(parameters);
                            // A null original value is put back as null, so the recursive call
                            // removes it again and falls back to the context defaults.
                            parametersMap.put("game_id", inGameId);
                            parametersMap.put("game_key", inGameKey);
                            parametersMap.put("bi_app_id", inBiAppId);
                            parametersMap.put("pkg_channel", inPkgChannel);
                            parametersMap.put("passport", replaceHost(response.request().url(), domain));

                            // The recursive call reads lifeId again, signs again and starts a new
                            // timer, so each attempt is traced separately.
                            request(parametersMap, domainList, listener);
                            return;
                        }
                        // Reached only when no backup domain is left, so the listener gets one
                        // connection error for the whole chain.
                        listener.onError(ObterexError.FailedToConnectToAccountServer);
                        ObterexBi.getInstance().traceSDKLogEvent(ObterexBi.SDKLogLevel.error, "[sdk-account][RequestHelper] passport onError: " + response);
                    }
                })
                .start();
    }

    private static String replaceHost(String url, String host) {
        try {
            url = url.replace(Uri.parse(url).getHost(), host);
        } catch (Throwable t) {
            // keep the original url when the host cannot be replaced
        }
        return url;
    }

    private static void buildBaseParameters(Map<String, String> info, String gameId, String appId, String pkgChannel) {
        KGLog.i("sdk-log-account", "[RequestHelper|buildBaseParameters] gameId: ", gameId);
        Activity activity = ContextUtils.getCurrentActivity();

        // The language is added only when absent, so a value the caller supplies wins; the fields
        // put later in this method overwrite any value the caller gave.
        if (!info.containsKey("l")) {

            info.put("l", DeviceUtils.getLanguage(Locale.getDefault()));
        }

        String imei = DeviceUtils.getDeviceId(activity);
        if (imei != null) {
            info.put("imei", imei);
        }

        String deviceId = DeviceUtils.getAndroidId(activity);
        String mac = DeviceUtils.getMacAddress(activity);
        // android_id, origin_guid and guid are sent only when an Android id exists. origin_guid is
        // the MD5 of the Android id, or of the id followed by the MAC address when one is known.
        if (deviceId != null) {
            String guidSource = deviceId;
            if (mac != null) {
                guidSource = guidSource + mac;
            }
            info.put("android_id", deviceId);
            info.put("origin_guid", DeviceUtils.md5(guidSource));
            info.put("guid", SdkTool.obtainGuid());

        }
        Activity activity1 = ContextUtils.getCurrentActivity();
        String appVersion = DeviceUtils.getGameVersionName(activity1);
        if (appVersion != null) {
            info.put("app_version", appVersion);
        }

        String sdkVersion = ObterexSdk.getSdkVersion();
        if (sdkVersion != null) {
            info.put("sdk_version", sdkVersion);
        }

        // These fields are always present; getStringData turns null or empty sources into "".
        info.put("game_id", gameId);
        info.put("app_id", appId);
        info.put("session_id", getStringData(ContextUtils.getSessionId(), ""));
        info.put("fp_device_id", getStringData(ObterexSdk.fp_device_id, ""));
        info.put("device_id", getStringData(DeviceUtils.getDeviceUUID(activity1), ""));
        info.put("pkg_channel", pkgChannel);
        info.put("device_level", getStringData(Integer.toString(DeviceUtils.getDeviceLevel()), ""));
        String appInfo = FunAttributionUtil.getFunAttributionConfig();
        if (!TextUtils.isEmpty(appInfo)) {
            // The attribution config is sent as Base64 of its bytes in the platform default
            // charset, with NO_WRAP so no line breaks enter the form value.
            info.put("app_info", Base64.encodeToString(appInfo.getBytes(), Base64.NO_WRAP));
        }
    }

    /**
     * Joins the parameters as key=value pairs with '&', unsorted and unencoded, in the map's
     * iteration order. It then applies HMAC-SHA256 keyed with gameKey and returns "FP
     * <gameId>:<hmac>". For {a=1, b=2} and game g the signed text is "a=1&b=2". The result is null
     * if the HMAC cannot be computed.
     */
    private static String makeSignatureV3(Map<String, String> parameters, String gameId, String gameKey) {
        KGLog.i("sdk-log-account", "[RequestHelper|makeSignatureV3] gameId: " + gameId);
        String prefix = "FP ";
        StringBuilder sb = new StringBuilder();

        for (Map.Entry<String, String> param : parameters.entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(param.getKey());
            sb.append("=");
            sb.append(param.getValue());
        }
        String ret;
        try {
            ret = String.format("%s%s:%s", prefix, gameId, DeviceUtils.encryptHmacSha256(sb.toString(), gameKey));

        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            KGLog.e("sdk-log-account", "[RequestHelper|makeSignatureV3]==> make signature failed", e);
            ret = null;
        }
        return ret;
    }

    /**
     * Builds a URL-encoded query string in UTF-8, for example {"a b"="c&d"} gives "a+b=c%26d".
     * Unlike the signature text, keys and values are encoded here.
     */
    private static String getQuery(Map<String, String> parameters) throws UnsupportedEncodingException {
        StringBuilder params = new StringBuilder();
        boolean first = true;

        for (Map.Entry<String, String> param : parameters.entrySet()) {
            if (first) {
                first = false;
            } else {
                params.append("&");
            }
            params.append(URLEncoder.encode(param.getKey(), "UTF-8"));
            params.append("=");
            params.append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        KGLog.e("sdk-log-account", "RequestHelper.getQuery params:" + params.toString());
        return params.toString();
    }

    /**
     * Returns defaultString for a null or empty data value, so both null and "" become "" in the
     * base parameters.
     */
    static String getStringData(String data, String defaultString) {
        if (TextUtils.isEmpty(data)) {
            return defaultString;
        }
        return data;
    }

    /**
     * A request ends in onSuccess with the envelope's data object, or in onError with an
     * ObterexError. Neither is called when lifeId has changed since the request started.
     */
    public interface OnRequestListener {
        void onSuccess(JSONObject data);

        void onError(ObterexError error);
    }

}
