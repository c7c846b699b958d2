/*
 * Keeps, in static fields, the support provider, installed app id, device token and every push
 * handed in. The api key, domain and config passed to install are ignored.
 */
package com.helpshift;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.helpshift.support.Support;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Helpshift's core (a customer-support service, not served): keeps what it is
 * handed, so a run can read it back.
 */
public final class Core {

    private static Support provider;
    private static String installedAppId;
    private static String deviceToken;
    private static final List<Bundle> pushes = new ArrayList<>();

    private Core() {
    }

    public static void init(Support support) {
        provider = support;
    }

    public static void install(Application application, String apiKey, String domain, String appId,
                               Map<String, Object> config) {
        if (provider == null) {
            throw new IllegalStateException("Core.init must come before Core.install");
        }
        installedAppId = appId;
    }

    public static void registerDeviceToken(Context context, String token) {
        deviceToken = token;
    }

    public static void handlePush(Context context, Bundle data) {
        pushes.add(data);
    }

    public static String getInstalledAppId() {
        return installedAppId;
    }

    public static String getDeviceToken() {
        return deviceToken;
    }

    public static List<Bundle> getPushes() {
        return pushes;
    }
}
