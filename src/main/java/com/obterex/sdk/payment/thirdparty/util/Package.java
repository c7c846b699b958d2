/*
 * Parses one package object from a gateway's list into an immutable value. id, product_id, name,
 * real_amount and currency are required; a missing one throws JSONException and, through Gateway,
 * fails the whole gateway. Only icon is optional.
 */
package com.obterex.sdk.payment.thirdparty.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A package that a gateway sells, as the payment server lists it.
 */
public class Package {

    private final Integer id;
    private final String productId;
    private final String name;
    private final String realAmount;
    private final String currency;
    private final String icon;

    private Package(JSONObject json) throws JSONException {
        // getInt also accepts a numeric string such as "12" and converts it; a non-numeric value
        // throws.
        id = json.getInt("id");
        productId = json.getString("product_id");
        name = json.getString("name");
        // The amount stays a string exactly as the server formatted it and is never parsed as a
        // number.
        realAmount = json.getString("real_amount");
        currency = json.getString("currency");
        icon = json.optString("icon");
    }

    public static Package fromJson(JSONObject json) throws JSONException {
        return new Package(json);
    }

    public Integer getId() {
        return id;
    }

    public String getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public String getRealAmount() {
        return realAmount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getIcon() {
        return icon;
    }
}
