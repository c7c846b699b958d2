package com.obterex.sdk.utils;

import com.lorlabex.tools.JsonUtil;
import com.obterex.sdk.marketunion.FPMarketUnion;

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
        return JsonUtil.optStr(FPMarketUnion.getConfig(), "environment", "production");
    }

    public static boolean isProduction() {
        return "production".equals(getEnvironment());
    }
}
