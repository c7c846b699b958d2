/*
 * Describes this resource module's build by formatting the generated version and build-time
 * constants into one string, which is logged and returned.
 */
package com.obterex.sdk.fp.account.res;

import android.util.Log;

/**
 * Version info of the obterexAccountResStd module.
 */
public final class Version {
    public static String info() {
        String info = String.format("module: obterexAccountResStd; version: %s; bt: %s", BuildConfig.SDK_VERSION, BuildConfig.BUILD_TIME);
        Log.d("F+Sdk", info);
        return info;
    }
}
