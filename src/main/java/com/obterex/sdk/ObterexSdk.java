package com.obterex.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.lorlabex.tools.JsonUtil;
import com.lorlabex.tools.KGLog;
import com.lorlabex.tools.KGTools;
import com.obterex.sdk.marketunion.FPMarketUnion;
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.ReflectionUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * The SDK's start: GameActivity calls install from its onCreate, before any other SDK call. The SDK
 * config (assets FPSDKConfigAndroid.json, read through FPMarketUnion.getConfig) names under
 * "modules" the modules to initialize, each with its own block.
 */
public final class ObterexSdk {

    private static final String TAG = "sdk-log-ObterexSdk";

    /** Module names of the config and the classes behind them. */
    private static final Map<String, String> MODULE_CLASSES = new HashMap<>();

    static {
        // Each class must have a public static getInstance that returns a BaseModule.
        MODULE_CLASSES.put("lorlabex", "com.obterex.sdk.account.ObterexLorlaBexHelper");
        MODULE_CLASSES.put("thirdparty", "com.obterex.sdk.payment.thirdparty.ObterexThirdpartyHelper");
        MODULE_CLASSES.put("helpshift", "com.obterex.sdk.helpshift.ObterexHelpshift");
        MODULE_CLASSES.put("gcm", "com.obterex.sdk.caffeine.gcm.ObterexGcmHelper");
    }

    /**
     * Keyed by config name. Iteration order, and so the order of onResume and onPause calls, is
     * unspecified.
     */
    private static final Map<String, BaseModule> modules = new HashMap<>();
    private static final Map<String, JSONObject> moduleConfigs = new HashMap<>();

    private static boolean sdkInstalled = false;
    private static Application application;

    /** What the game hears of push: a token ready for the push server, a push it should know of. */
    public interface NotificationListener {
        void onPushRegisterReady(boolean succeeded, String pushToken);

        void onReceivePushNotification(String type, String message);
    }

    /** Set by the game to hear of push. */
    public static NotificationListener notificationListener = null;

    /** The game's language code, e.g. "ja"; when null the device's language is used. */
    public static String gameLanguageCode = null;

    /** When set before install, the payment server the third-party payment module asks instead of its config's. */
    public static String thirdPartyPaymentServerEndpoint = null;

    private ObterexSdk() {
    }

    public static void install(Activity activity) {
        // Replaced on every install, so the newest activity is the one that pop-ups and lifecycle
        // checks use.
        KGTools.setActivity(activity);
        // Runs only for a new application, so repeated installs do not register the callbacks or
        // start the service twice.
        if (application != activity.getApplication()) {
            application = activity.getApplication();
            application.registerActivityLifecycleCallbacks(new ActivityEvents());
            // Posts the local notifications that the game asks for by broadcast.
            activity.startService(new Intent().setClassName(activity, "com.obterex.service.NotificationService"));
        }
        // Set before modules load, so it is true even when none of them initializes.
        sdkInstalled = true;
        KGLog.i(TAG, "ObterexSdk.install > version: ", BuildConfig.SDK_VERSION);

        JSONObject configs = JsonUtil.optJObject(FPMarketUnion.getConfig(), "modules");
        // With no "modules" block nothing loads, and any modules from an earlier install stay.
        if (configs == null) {
            return;
        }
        for (Iterator<String> names = configs.keys(); names.hasNext(); ) {
            String name = names.next();
            BaseModule module = getModule(name);
            if (module == null) {
                KGLog.w(TAG, "ObterexSdk.install > unknown module: " + name);
                continue;
            }
            // A repeated install runs initialize again on modules already started, so initialize
            // must tolerate that.
            modules.put(name, module);
            JSONObject moduleConfig = configs.optJSONObject(name);
            // A block that is not an object becomes empty, so initialize never gets null from
            // here.
            moduleConfigs.put(name, moduleConfig == null ? new JSONObject() : moduleConfig);
            if (!module.isUserLoginRequired() || ContextUtils.getCurrentUser().getUid() != null) {
                initModule(name, module);
            }
        }
    }

    /**
     * Starts the modules that wait for the game's logged-in user; ContextUtils.setCurrentUser
     * calls it.
     */
    public static void initLoginModules() {
        // Nothing starts while the current user has no uid.
        if (ContextUtils.getCurrentUser().getUid() == null) {
            return;
        }
        for (Map.Entry<String, BaseModule> entry : modules.entrySet()) {
            // A module whose earlier initialize failed, or that never sets moduleInitialized, is
            // started again on each call.
            if (entry.getValue().isUserLoginRequired() && !entry.getValue().isModuleInitialized()) {
                initModule(entry.getKey(), entry.getValue());
            }
        }
    }

    private static void initModule(String name, BaseModule module) {
        try {
            module.initialize(moduleConfigs.get(name));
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
            // A class that is missing, has no getInstance, or returns something else gives null.
            return (BaseModule) Class.forName(className).getMethod("getInstance").invoke(null);
        } catch (Exception e) {
            KGLog.w(TAG, "ObterexSdk > module class missing: " + className, e);
            return null;
        }
    }

    public static boolean isSdkInstalled() {
        return sdkInstalled;
    }

    public static boolean isModuleEnabled(String name) {
        BaseModule module = modules.get(name);
        return module != null && module.isModuleInitialized();
    }

    /**
     * Calls "module.method" with these parameter types on an enabled module; null when it cannot.
     */
    public static Object callApi(String api, Class<?>[] types, Object... args) {
        int dot = api.indexOf('.');
        // Everything after the first dot is the method, e.g. "gcm.a.b" calls "a.b" on the gcm
        // module.
        String name = dot < 0 ? api : api.substring(0, dot);
        if (dot < 0 || !isModuleEnabled(name)) {
            KGLog.w(TAG, "ObterexSdk.callApi > module not enabled: " + api);
            return null;
        }
        try {
            // A null result looks the same as a refused or failed call.
            return ReflectionUtils.invokeInstanceMethod(MODULE_CLASSES.get(name), api.substring(dot + 1), types, args);
        } catch (Exception e) {
            KGLog.w(TAG, "ObterexSdk.callApi > fail: " + api, e);
            return null;
        }
    }

    /** Hands the kept game activity's resume and pause to the modules. */
    private static final class ActivityEvents implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityResumed(Activity activity) {
            // Other activities, and the kept one once it is collected, do not change the
            // foreground state.
            if (activity == KGTools.getActivity()) {
                ContextUtils.setIsAppInForeground(true);
                for (BaseModule module : modules.values()) {
                    module.onResume();
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (activity == KGTools.getActivity()) {
                ContextUtils.setIsAppInForeground(false);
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
