package com.obterex.sdk.payment.thirdparty.util;

import android.net.Uri;

import com.obterex.sdk.payment.thirdparty.ObterexThirdpartyHelper;
import com.obterex.sdk.payment.thirdparty.R;
import com.obterex.sdk.utils.ContextUtils;

/**
 * An order context class helps to maintain all gateway, package, throughCargo
 * values within one payment process. Makes it global to simplify view management
 * and building request url.
 */
public class OrderContext {
    /**
     * One shared order for the whole process. show resets it each time, so only one payment flow
     * is tracked at a time.
     */
    private static OrderContext instance = new OrderContext();
    private Gateway gateway = null;
    private Package aPackage = null;
    private String throughCargo = null;

    //region [ Public methods ]
    /**
     * To make sure OrderContext is a singleton.
     */
    protected OrderContext() {
    }

    // Use one instance of OrderContext.
    public static OrderContext getInstance() {
        return instance;
    }

    /**
     * Clear all values in the context.
     */
    public void reset() {
        gateway = null;
        aPackage = null;
        throughCargo = null;
    }

    /**
     * Set gateway value.
     */
    public void setGateway(Gateway gateway) {
        this.gateway = gateway;
    }

    /**
     * Set package value.
     */
    public void setaPackage(Package aPackage) {
        this.aPackage = aPackage;
    }

    /**
     * Set throughCargo value.
     */
    public void setThroughCargo(String throughCargo) {
        this.throughCargo = throughCargo;
    }

    /**
     * Check if this order is valid.
     * A valid order should have gateway all the time and
     * have package if the related gateway has packages.
     */
    Boolean isValidOrder() {
        // A gateway is always required. A package is required only when that gateway reports
        // packages.
        if (gateway == null) {
            return false;
        } else if (gateway.getHasPackages()) {
            return aPackage == null ? false : true;
        }

        return true;
    }

    /**
     * Get the order name for display at webframe.
     */
    public String getOrderName() {
        // Expects a gateway, and a package when the gateway has packages. E.g. package "Gems",
        // amount 4.99, currency "USD", gateway "Card" gives "Gems(4.99USD) - Card".
        if (!gateway.getHasPackages()) {
            return gateway.getName() + " - " + ContextUtils.getCurrentActivity().getResources().getString(R.string.fp__payment_thirdparty_obterex_payment);
        } else {
            return aPackage.getName() + "(" + aPackage.getRealAmount() +
                    aPackage.getCurrency() + ") - " + gateway.getName();
        }
    }

    /**
     * Get the redirect url for the gateway.
     */
    public String getRedirectUrl() {
        // An incomplete order yields "", not an exception.
        if (!isValidOrder()) {
            PLog.e("Order info is incomplete, we're unable to get redirect URL: " + String.valueOf(this.gateway));
            return "";
        }

        // Parameters are added to the gateway's own URL, keeping any query it already has.
        // Uri.Builder encodes each value.
        Uri.Builder builder = Uri.parse(gateway.getRedirectUrl()).buildUpon();

        builder.appendQueryParameter("appid", ObterexThirdpartyHelper.getInstance().getPaymentAppId());
        builder.appendQueryParameter("uid", ContextUtils.getCurrentUser().getUid());
        builder.appendQueryParameter("channel", gateway.getChannel());
        // A null cargo is sent as an empty value, so the "through_cargo" key is always present.
        builder.appendQueryParameter("through_cargo", throughCargo == null ? "" : throughCargo);

        // Package parameters are added only for gateways with packages, matching isValidOrder.
        if (gateway.getHasPackages()) {
            builder.appendQueryParameter("package_id", aPackage.getId().toString());
            builder.appendQueryParameter("product_id", aPackage.getProductId());
            builder.appendQueryParameter("dsp", aPackage.getName());
        }

        return builder.toString();
    }
    //endregion

    //region [ Getters ]
    public String getThroughCargo() {
        return throughCargo;
    }
    //endregion
}
