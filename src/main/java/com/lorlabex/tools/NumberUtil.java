package com.lorlabex.tools;

public final class NumberUtil {

    private NumberUtil() {
    }

    /**
     * Text that is not a whole number gives 0.
     */
    public static int toInt(String text) {
        try {
            // Null, decimals and values beyond the int range also give 0; spaces are trimmed.
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
