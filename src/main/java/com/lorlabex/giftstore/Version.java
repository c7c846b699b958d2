/*
 * Writes one debug log line with the gift-store SDK's module name, versions and commit id,
 * ignoring any error.
 */
package com.lorlabex.giftstore;

import android.util.Log;

import com.kg.sdk.giftstore.BuildConfig;

public final class Version {

    public static void print() {
        try {
            Log.d("sdk-log-version", "module: " + BuildConfig.SDK_NAME + "; dwVersion: " + BuildConfig.KG_VERSION + "; sdkVersion: " + BuildConfig.SDK_VERSION + "; gcid: " + BuildConfig.GCID);
        } catch (Throwable ignore) {
        }
    }
}
