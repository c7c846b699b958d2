package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import java.util.UUID;

/**
 * Stand-in for GCM's instance id (not served; Google's push service is a host): one id per
 * process, and a token per sender and scope made from it.
 */
public final class InstanceID {

    private static InstanceID instance;

    private final String id = UUID.randomUUID().toString();

    private InstanceID() {
    }

    public static synchronized InstanceID getInstance(Context context) {
        if (instance == null) {
            instance = new InstanceID();
        }
        return instance;
    }

    public String getToken(String senderId, String scope, Bundle extras) {
        return scope + ":" + senderId + ":" + id;
    }
}
