/*
 * Reads device and build facts for the SDK from Android's Build, TimeZone and PackageManager, and
 * hashes text to lower-case MD5 hex; each static call stands alone and keeps no state.
 */
package com.obterex.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.TimeZone;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * The lower-case hex MD5 of the text's UTF-8 bytes.
     */
    public static String md5(String text) {
        try {
            // Any failure here leaves as IllegalStateException, a null text included, since
            // getBytes then throws inside the try.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // BigInteger drops leading zero bytes, so a digest whose first byte is 0x00 yields at
            // most 30 hex digits; %032x pads it back to the full 32.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getGameVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // Null when the package lookup failed.
        return info == null ? null : info.versionName;
    }

    /**
     * The device's time zone id, e.g. "Asia/Tokyo".
     */
    public static String getCurrentTimeZone() {
        return TimeZone.getDefault().getID();
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            // Any lookup failure, a missing package included, reaches the caller as null.
            return null;
        }
    }
}
