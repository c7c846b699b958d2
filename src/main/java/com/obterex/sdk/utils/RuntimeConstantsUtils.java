package com.obterex.sdk.utils;

import com.lorlabex.tools.JsonUtil;
import com.obterex.sdk.marketunion.FPMarketUnion;

import java.util.Locale;

/**
 * Values of the SDK config that hold for the whole run.
 */
public final class RuntimeConstantsUtils {

    private RuntimeConstantsUtils() {
    }

    /**
     * The config's "environment": "production" (the default) or "sandbox".
     */
    public static String getEnvironment() {
        // A missing key gives "production".
        return JsonUtil.optStr(FPMarketUnion.getConfig(), "environment", "production");
    }

    public static boolean isProduction() {
        // Exact match: any other value, "Production" included, counts as not production.
        return "production".equals(getEnvironment());
    }

    /**
     * The English name of a language code, e.g. "ja" gives "Japanese" and "zh_TW" gives
     * "Chinese (Taiwan)".
     */
    public static String getLanguageNameWithLanguageCode(String code) {
        // forLanguageTag expects hyphen-separated tags, hence "zh_TW" becomes "zh-TW". A null code
        // throws.
        return Locale.forLanguageTag(code.replace('_', '-')).getDisplayName(Locale.ENGLISH);
    }

    /**
     * The device's language code, e.g. "en".
     */
    public static String getLanguageCode() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * The English name of the device's language.
     */
    public static String getLanguageTag() {
        // Returns a language name such as "English", not a tag.
        return Locale.getDefault().getDisplayLanguage(Locale.ENGLISH);
    }
}
