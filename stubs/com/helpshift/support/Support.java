/*
 * Records the language, user id and the last configuration given to each show call in static
 * fields. showConversation and showFAQs open no screen.
 */
package com.helpshift.support;

import android.app.Activity;

import java.util.Map;

/**
 * Stand-in for Helpshift's support screens: keeps the language, user and the last screen's
 * configuration it was handed.
 */
public final class Support {

    public enum EnableContactUs {
        ALWAYS, NEVER, AFTER_VIEWING_FAQS
    }

    private static final Support instance = new Support();

    private static String language;
    private static String userIdentifier;
    private static Map<String, Object> lastConversationConfig;
    private static ApiConfig lastFaqConfig;

    private Support() {
    }

    public static Support getInstance() {
        return instance;
    }

    public static void setSDKLanguage(String languageCode) {
        language = languageCode;
    }

    public static void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }

    public static void showConversation(Activity activity, Map<String, Object> config) {
        lastConversationConfig = config;
    }

    public static void showFAQs(Activity activity, ApiConfig config) {
        lastFaqConfig = config;
    }

    public static String getLanguage() {
        return language;
    }

    public static String getUserIdentifier() {
        return userIdentifier;
    }

    public static Map<String, Object> getLastConversationConfig() {
        return lastConversationConfig;
    }

    public static ApiConfig getLastFaqConfig() {
        return lastFaqConfig;
    }
}
