/*
 * Wraps org.json lookups and writes so that a null object gives false, 0, null or the given
 * default, and put on a null object does nothing.
 */
package com.lorlabex.tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON helpers that take a null object and never throw.
 */
public final class JsonUtil {

    private JsonUtil() {
    }

    public static JSONObject optJObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }

    public static boolean optBool(JSONObject json, String key) {
        return json != null && json.optBoolean(key);
    }

    /**
     * An absent key gives "".
     */
    public static String optStr(JSONObject json, String key) {
        return optStr(json, key, "");
    }

    /**
     * An absent or null value gives the default.
     */
    public static String optStr(JSONObject json, String key, String defaultValue) {
        // An explicit JSON null also gives the default; for example, {"type":null} with default
        // "select" gives "select". A number or boolean value comes back as its text.
        if (json == null || !json.has(key) || json.isNull(key)) {
            return defaultValue;
        }
        return json.optString(key, defaultValue);
    }

    public static long optLong(JSONObject json, String key) {
        return json == null ? 0L : json.optLong(key);
    }

    public static int optInt(JSONObject json, String key) {
        return json == null ? 0 : json.optInt(key);
    }

    public static double optDouble(JSONObject json, String key) {
        // A missing or non-numeric value gives 0 rather than NaN.
        return json == null ? 0d : json.optDouble(key, 0d);
    }

    public static void put(JSONObject json, String key, Object value) {
        if (json == null) {
            return;
        }
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // A put that org.json rejects is logged and dropped, and the caller is not told.
            KGLog.w("sdk-log-json", "JsonUtil.put fail, key: " + key, e);
        }
    }

    /**
     * Null or bad text gives an empty object.
     */
    public static JSONObject buildJSONObject(String text) {
        if (text != null) {
            try {
                return new JSONObject(text);
            } catch (JSONException e) {
                KGLog.w("sdk-log-json", "JsonUtil.buildJSONObject fail: " + text);
            }
        }
        // Callers always get an object to read from, and every lookup on an empty one falls to its
        // default.
        return new JSONObject();
    }
}
