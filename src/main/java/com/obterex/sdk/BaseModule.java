package com.obterex.sdk;

import org.json.JSONObject;

/**
 * A module that ObterexSdk.install initializes from its block of the SDK config and hands the
 * game activity's resume and pause.
 */
public abstract class BaseModule {

    protected JSONObject moduleConfig;
    /**
     * Subclasses set this once initialize succeeds. Until then callApi refuses the module and
     * initLoginModules may start it again.
     */
    protected boolean moduleInitialized = false;

    public abstract void initialize(JSONObject config) throws Exception;

    public boolean isModuleInitialized() {
        return moduleInitialized;
    }

    /**
     * A module that needs the game's logged-in user is initialized once the game sets it.
     */
    public boolean isUserLoginRequired() {
        return false;
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
