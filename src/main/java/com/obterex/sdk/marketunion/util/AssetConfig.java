/*
 * Reads a whole file from the app's assets as UTF-8 text and returns null instead of throwing when
 * it cannot.
 */
package com.obterex.sdk.marketunion.util;

import android.content.Context;

import com.lorlabex.tools.KGLog;
import com.lorlabex.tools.KGTools;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class AssetConfig {

    private AssetConfig() {
    }

    /**
     * The text of an assets file, or null when there is no context or no such file.
     */
    public static String getAssetsJsonConfig(String fileName) {
        Context context = KGTools.getAppContext();
        if (context == null) {
            KGLog.w("sdk-log-FPMarketUnion", "AssetConfig: no context to read " + fileName);
            return null;
        }
        // try-with-resources closes the asset stream on both the return path and the exception
        // path.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Reads in 4096-byte chunks until read returns -1. The bytes are decoded only once at
            // the end, so a multi-byte character split across two chunks is still decoded whole.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (Exception e) {
            KGLog.w("sdk-log-FPMarketUnion", "AssetConfig: cannot read " + fileName, e);
            return null;
        }
    }
}
