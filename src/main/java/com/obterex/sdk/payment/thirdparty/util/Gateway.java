/*
 * Parses one gateway object from the payment server's JSON into an immutable value that includes
 * its nested packages. It is built only through fromJson. name, channel and redirect_url are
 * required and throw JSONException when missing, while icon and packages are optional.
 */
package com.obterex.sdk.payment.thirdparty.util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A payment gateway (channel) as the payment server lists it, with its packages if it has any.
 */
public class Gateway {

    private final String name;
    private final String channel;
    private final String redirectUrl;
    private final String icon;
    private final ArrayList<Package> packages = new ArrayList<>();

    private Gateway(JSONObject json) throws JSONException {
        name = json.getString("name");
        channel = json.getString("channel");
        redirectUrl = json.getString("redirect_url");
        // optString returns an empty string, not null, when icon is missing.
        icon = json.optString("icon");
        JSONArray list = json.optJSONArray("packages");
        // Without a packages array the list stays empty and getHasPackages reports false. A single
        // malformed package makes the whole gateway fail to parse.
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                packages.add(Package.fromJson(list.getJSONObject(i)));
            }
        }
    }

    public static Gateway fromJson(JSONObject json) throws JSONException {
        return new Gateway(json);
    }

    public String getName() {
        return name;
    }

    public String getChannel() {
        return channel;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getIcon() {
        return icon;
    }

    public Boolean getHasPackages() {
        return !packages.isEmpty();
    }

    public ArrayList<Package> getPackages() {
        return packages;
    }

    @Override
    public String toString() {
        return "Gateway{" + channel + ", " + name + "}";
    }
}
