/*
 * Saves, reads and removes strings in one private SharedPreferences file, reached through the
 * current activity's application context; writes use apply, so they reach disk asynchronously
 * while reads of the same file see them at once.
 */
package com.obterex.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's values kept across launches.
 */
public final class LocalStorageUtils {

    private LocalStorageUtils() {
    }

    private static SharedPreferences prefs() {
        // Needs ContextUtils to hold an activity; the file is looked up anew on every call.
        return ContextUtils.getCurrentActivity().getApplicationContext()
                .getSharedPreferences("obterex_sdk", Context.MODE_PRIVATE);
    }

    public static void save(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static String retrieve(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void wipe(String key) {
        prefs().edit().remove(key).apply();
    }

    /**
     * Forgets the GCM push token that the push server took.
     */
    public static void clearGooglePushTokenCaffeine() {
        wipe("google_gmc_push_token");
    }
}
