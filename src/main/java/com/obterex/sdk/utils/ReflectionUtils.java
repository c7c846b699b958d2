package com.obterex.sdk.utils;

public final class ReflectionUtils {

    private ReflectionUtils() {
    }

    /**
     * Calls the method on the instance that the class's static getInstance() gives; null types
     * mean no parameters.
     */
    public static Object invokeInstanceMethod(String className, String methodName, Class<?>[] types, Object[] args)
            throws Exception {
        // The class needs a public static getInstance() with no parameters.
        Class<?> type = Class.forName(className);
        Object instance = type.getMethod("getInstance").invoke(null);
        // Only public methods are found. Failures of the lookup or the call reach the caller; an
        // exception thrown by the method itself comes wrapped by reflection.
        return type.getMethod(methodName, types == null ? new Class<?>[0] : types).invoke(instance, args);
    }
}
