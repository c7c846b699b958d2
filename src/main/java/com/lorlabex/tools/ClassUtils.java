package com.lorlabex.tools;

public final class ClassUtils {

    private ClassUtils() {
    }

    /**
     * A new instance through the no-argument constructor, or null when the class is missing or
     * cannot be made.
     */
    public static Object newInstance(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Throwable e) {
            KGLog.w("sdk-log-tools", "ClassUtils.newInstance fail: " + className);
            return null;
        }
    }
}
