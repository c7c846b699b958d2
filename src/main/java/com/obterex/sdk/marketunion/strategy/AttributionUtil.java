/*
 * Builds a small JSON object that describes the installed app from its package info: package name,
 * version name and first install time in epoch milliseconds.
 */
package com.obterex.sdk.marketunion.strategy;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.lorlabex.tools.JsonUtil;
import com.lorlabex.tools.KGLog;
import com.lorlabex.tools.KGTools;

import org.json.JSONObject;

public final class AttributionUtil {

    private AttributionUtil() {
    }

    /**
     * What the strategy server is asked about: the app, its version and when it was installed.
     */
    public static JSONObject getAttriConf() {
        JSONObject conf = new JSONObject();
        Context context = KGTools.getAppContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            JsonUtil.put(conf, "package", info.packageName);
            JsonUtil.put(conf, "version_name", info.versionName);
            JsonUtil.put(conf, "install_time", info.firstInstallTime);
        } catch (Exception e) {
            KGLog.w("sdk-log-FPMarketUnion", "AttributionUtil.getAttriConf fail", e);
        }
        return conf;
    }
}
