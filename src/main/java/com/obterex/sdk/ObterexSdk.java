package com.obterex.sdk;

import android.app.Activity;

import com.lorlabex.tools.KGLog;
import com.lorlabex.tools.KGTools;

/**
 * The SDK's start: the game calls install from its activity before any other SDK call.
 */
public final class ObterexSdk {

    private static final String TAG = "sdk-log-ObterexSdk";

    private static boolean sdkInstalled = false;

    private ObterexSdk() {
    }

    public static void install(Activity activity) {
        KGTools.setActivity(activity);
        sdkInstalled = true;
        KGLog.i(TAG, "ObterexSdk.install > version: ", BuildConfig.SDK_VERSION);
    }

    public static boolean isSdkInstalled() {
        return sdkInstalled;
    }
}
