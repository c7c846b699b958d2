package com.google.android.gms.gcm;

/**
 * Stand-in for GCM's constants (not served).
 */
public final class GoogleCloudMessaging {

    public static final String INSTANCE_ID_SCOPE = "GCM";

    private GoogleCloudMessaging() {
    }
}
