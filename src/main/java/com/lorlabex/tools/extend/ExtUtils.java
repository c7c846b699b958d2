package com.lorlabex.tools.extend;

public final class ExtUtils {

    private ExtUtils() {
    }

    /**
     * Runs the block only when the condition is false.
     */
    public static void ifFalse(boolean condition, Runnable block) {
        if (!condition) {
            // Never run when the condition is true, so it may then be null.
            block.run();
        }
    }
}
