package com.lorlabex.tools;

import android.util.Log;

/**
 * The SDK's log: every module logs through here with its own tag.
 */
public final class KGLog {

    private KGLog() {
    }

    /**
     * Joins the parts, e.g. i(TAG, "channels: ", set) logs "channels: [Axon]".
     */
    public static void i(String tag, Object... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                // Arrays of objects print their elements. Arrays of primitives print only a type
                // name and hash. Null prints "null".
                sb.append(part instanceof Object[] ? java.util.Arrays.toString((Object[]) part) : String.valueOf(part));
            }
        }
        Log.i(tag, sb.toString());
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * Fills the {0}, {1}, ... places of the pattern with the arguments.
     */
    public static void d_F(String tag, String pattern, Object... args) {
        String msg = pattern;
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                // Places are filled in order, so an argument whose text holds a later place such
                // as "{1}" gets filled too. Places with no argument stay as written. E.g. "{0} of
                // {1}" with 3 and 5 gives "3 of 5".
                msg = msg.replace("{" + i + "}", String.valueOf(args[i]));
            }
        }
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    public static void logVersion(String module, String version, String commit) {
        Log.d("sdk-log-version", "module: " + module + "; version: " + version + "; commit: " + commit);
    }
}
