package com.obterex.sdk.marketunion.strategy;

import android.net.Uri;

import com.lorlabex.tools.JsonUtil;
import com.lorlabex.tools.KGLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * The ads strategy that the game server gives for this install: whether it is in use, and until
 * when events may be reported.
 */
public final class FPStrategyHelper {

    private static final String TAG = "sdk-log-FPMarketUnion";

    private static boolean sUseStrategy = false;
    private static long sReportExpireTime = 0L;

    private FPStrategyHelper() {
    }

    /**
     * Asks conf's baseUrl with the other conf values as query parameters. A server that cannot be
     * reached or answers badly leaves no strategy in use.
     */
    public static void initStrategy(JSONObject conf) {
        // Cleared first, so a skipped or failed request never leaves an earlier strategy in use.
        sUseStrategy = false;
        sReportExpireTime = 0L;
        String baseUrl = JsonUtil.optStr(conf, "baseUrl");
        if (baseUrl.isEmpty()) {
            KGLog.w(TAG, "FPStrategyHelper.initStrategy: no baseUrl");
            return;
        }
        Uri.Builder url = Uri.parse(baseUrl).buildUpon();
        // Every other key becomes a query parameter as its string value, e.g. {baseUrl, package:
        // "a"} adds "?package=a".
        for (Iterator<String> keys = conf.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!"baseUrl".equals(key)) {
                url.appendQueryParameter(key, conf.optString(key));
            }
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
            // Three seconds each to connect and per read. The request runs on the calling thread
            // and blocks it; on Android's main thread the network call throws, and the catch below
            // leaves no strategy.
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            // getInputStream throws on an HTTP error status, which lands in the catch below.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                JSONObject strategy = JsonUtil.buildJSONObject(out.toString(StandardCharsets.UTF_8.name()));
                sUseStrategy = JsonUtil.optBool(strategy, "use_strategy");
                // It is compared with currentTimeMillis, so it is milliseconds since the epoch.
                sReportExpireTime = JsonUtil.optLong(strategy, "report_expire_time");
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            KGLog.w(TAG, "FPStrategyHelper.initStrategy: strategy server fail " + url, e);
        }
        KGLog.d_F(TAG, "FPStrategyHelper.initStrategy: use:{0}, report until:{1}", sUseStrategy, sReportExpireTime);
    }

    public static boolean isUseStrategy() {
        return sUseStrategy;
    }

    /**
     * Reporting stops once a strategy in use has passed its report time.
     */
    public static boolean disableEventReport() {
        // With no strategy in use this is always false. For example, an expire time of 1000 and a
        // current time of 1001 give true.
        return sUseStrategy && System.currentTimeMillis() > sReportExpireTime;
    }
}
