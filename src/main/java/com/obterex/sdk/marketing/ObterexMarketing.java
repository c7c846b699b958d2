/*
 * Marketing module singleton that loads helper classes by name and passes lifecycle, login and
 * install-referrer callbacks to each helper that initialized. Each entry of the adapters array
 * names both the helper class, found by reflection, and the JSON object under that same lowercase
 * key in the module config that configures it. Until initialize has added helpers the map is empty
 * and every callback does nothing.
 */
package com.obterex.sdk.marketing;

import android.content.Context;
import android.content.Intent;

import com.obterex.sdk.BaseModule;
import com.obterex.sdk.utils.ReflectionUtils;
import com.lorlabex.tools.KGLog;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ObterexMarketing extends BaseModule {

    private static final String LOG_TAG = ObterexMarketing.class.getSimpleName();
    private static final ObterexMarketing instance = new ObterexMarketing();
    /**
     * Keyed by lowercase helper name; a name listed twice in adapters initializes the helper
     * returned for it again and replaces its entry.
     */
    private Map<String, BaseMarketingHelper> marketingHelpers = new HashMap<String, BaseMarketingHelper>();

    private ObterexMarketing() {

    }

    public static ObterexMarketing getInstance() {
        return instance;
    }

    @Override
    public void initialize(JSONObject moduleConfig) throws Exception {
        // Later calls return here once the flag is set; if the outer try fails, for example on a
        // null moduleConfig, the flag stays false and a later call tries again.
        if (isModuleInitialized()) {
            return;
        }
        try {
            JSONArray adapters = moduleConfig.optJSONArray("adapters");
            if (adapters != null) {
                for (int i = 0; i < adapters.length(); i++) {
                    // Each adapter has its own catch: a missing config block, a missing class or a
                    // failing helper initialize skips only that adapter, which is then never added
                    // to the map.
                    try {
                        String helperName = adapters.getString(i).toLowerCase();

                        // getJSONObject throws when the key is absent or not an object, so an
                        // adapter listed without a matching config block is skipped.
                        JSONObject config = moduleConfig.getJSONObject(helperName);
                        BaseMarketingHelper helper = getHelper(helperName);
                        helper.initialize(config);
                        marketingHelpers.put(helperName, helper);
                    } catch (Throwable e) {
                        KGLog.w(LOG_TAG, "MarketingHelper Module initialize failed", e);
                    }
                }
            }
            KGLog.i(LOG_TAG, "Enabled helpers: " + marketingHelpers.keySet());
            // Reached even when adapters is absent or every adapter failed, so the module then
            // counts as initialized with zero helpers.
            this.moduleConfig = moduleConfig;
            moduleInitialized = true;
        } catch (Throwable e) {
            e.printStackTrace();
            KGLog.w(LOG_TAG, "Marketing Module initialize failed", e);
        }
    }

    /**
     * Helper class is derived from the name, e.g. "adjust" becomes
     * com.obterex.sdk.marketing.adjust.ObterexAdjustHelper; an empty name throws on charAt(0).
     */
    private BaseMarketingHelper getHelper(String helperName) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        String formatedHelperName = helperName.toLowerCase();
        char firstUpperCharacter = Character.toUpperCase(formatedHelperName.charAt(0));
        String subHelperName = formatedHelperName.substring(1);
        String helperClassName = String.format("com.obterex.sdk.marketing.%s.Obterex%c%sHelper", formatedHelperName, firstUpperCharacter, subHelperName);
        // Calls the class's static getInstance with no arguments; any reflection failure
        // propagates to the per-adapter catch in initialize.
        return (BaseMarketingHelper) ReflectionUtils.invokeStaticMethod(helperClassName, "getInstance", null);
    }

    @Override
    public void onStart() {
        // HashMap order is unspecified, so helpers get callbacks in no fixed order, and an
        // exception from one helper stops the callback for the helpers after it.
        for (String helperName : marketingHelpers.keySet()) {
            marketingHelpers.get(helperName).onStart();
        }
    }

    @Override
    public void onStop() {
        for (String helperName : marketingHelpers.keySet()) {
            marketingHelpers.get(helperName).onStop();
        }
    }

    @Override
    public void onPause() {
        for (String helperName : marketingHelpers.keySet()) {
            marketingHelpers.get(helperName).onPause();
        }
    }

    @Override
    public void onResume() {
        for (String helperName : marketingHelpers.keySet()) {
            marketingHelpers.get(helperName).onResume();
        }
    }

    @Override
    public void onDestroy() {
        for (String helperName : marketingHelpers.keySet()) {
            marketingHelpers.get(helperName).onDestroy();
        }
    }

    @Override
    public void onUserLogin(String uid) {
        for (String helperName : marketingHelpers.keySet()) {
            marketingHelpers.get(helperName).onUserLogin(uid);
        }
    }

    @Override
    public void onInstallReferrerReceiver(Context context, Intent intent) {
        for (String helperName : marketingHelpers.keySet()) {
            marketingHelpers.get(helperName).onInstallReferrerReceiver(context, intent);
        }
    }
}
