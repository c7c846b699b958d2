package com.obterex.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lorlabex.tools.JsonUtil;
import com.lorlabex.tools.KGLog;
import com.lorlabex.tools.KGTools;
import com.obterex.sdk.marketunion.FPMarketUnion;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * The SDK's start: the game calls install from its activity before any other SDK call. The SDK
 * config (assets FPSDKConfigAndroid.json, read through FPMarketUnion.getConfig) names under
 * "modules" the modules to initialize, each with its own block.
 */
public final class ObterexSdk {

    private static final String TAG = "sdk-log-ObterexSdk";

    /** Module names of the config and the classes behind them. */
    private static final Map<String, String> MODULE_CLASSES = new HashMap<>();

    static {
        MODULE_CLASSES.put("lorlabex", "com.obterex.sdk.account.ObterexLorlaBexHelper");
        MODULE_CLASSES.put("thirdparty", "com.obterex.sdk.payment.thirdparty.ObterexThirdpartyHelper");
    }

    private static final Map<String, BaseModule> modules = new HashMap<>();

    private static boolean sdkInstalled = false;

    /** When set before install, the payment server the third-party payment module asks instead of its config's. */
    public static String thirdPartyPaymentServerEndpoint = null;

    private ObterexSdk() {
    }

    public static void install(Activity activity) {
        KGTools.setActivity(activity);
        if (!sdkInstalled) {
            activity.getApplication().registerActivityLifecycleCallbacks(new ActivityEvents());
        }
        sdkInstalled = true;
        KGLog.i(TAG, "ObterexSdk.install > version: ", BuildConfig.SDK_VERSION);

        JSONObject moduleConfigs = JsonUtil.optJObject(FPMarketUnion.getConfig(), "modules");
        if (moduleConfigs == null) {
            return;
        }
        for (Iterator<String> names = moduleConfigs.keys(); names.hasNext(); ) {
            String name = names.next();
            BaseModule module = getModule(name);
            if (module == null) {
                KGLog.w(TAG, "ObterexSdk.install > unknown module: " + name);
                continue;
            }
            modules.put(name, module);
            initModule(name, module, moduleConfigs.optJSONObject(name));
        }
    }

    private static void initModule(String name, BaseModule module, JSONObject moduleConfig) {
        try {
            module.initialize(moduleConfig == null ? new JSONObject() : moduleConfig);
            KGLog.i(TAG, "ObterexSdk > module initialized: ", name);
        } catch (Exception e) {
            KGLog.w(TAG, "ObterexSdk > module init fail: " + name, e);
        }
    }

    private static BaseModule getModule(String name) {
        String className = MODULE_CLASSES.get(name);
        if (className == null) {
            return null;
        }
        try {
            return (BaseModule) Class.forName(className).getMethod("getInstance").invoke(null);
        } catch (Exception e) {
            KGLog.w(TAG, "ObterexSdk > module class missing: " + className, e);
            return null;
        }
    }

    public static boolean isSdkInstalled() {
        return sdkInstalled;
    }

    /** Hands the kept game activity's resume and pause to the modules. */
    private static final class ActivityEvents implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityResumed(Activity activity) {
            if (activity == KGTools.getActivity()) {
                for (BaseModule module : modules.values()) {
                    module.onResume();
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (activity == KGTools.getActivity()) {
                for (BaseModule module : modules.values()) {
                    module.onPause();
                }
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
