package com.obterex.sdk.payment;

import com.obterex.sdk.BaseModule;

import org.json.JSONObject;

/**
 * A payment module: ObterexSdk.install initializes it from its config block and hands it the
 * game activity's resume and pause.
 */
public abstract class BasePaymentHelper extends BaseModule {

    protected JSONObject helperConfig;
    protected boolean helperInitialized = false;

    public boolean isHelperInitialized() {
        return helperInitialized;
    }

    /**
     * The helper flag decides whether the module counts as initialized; subclasses set it.
     */
    @Override
    public boolean isModuleInitialized() {
        return helperInitialized;
    }

    public abstract boolean canMakePurchases();
}
