package com.kg.sdk.giftstore;

public final class BuildConfig {
    public static final String BUILD_TIME = "2024.04.04-11.26.42";

    public static final String GCID = "[kgCommitId]";

    public static final String KG_VERSION = "[kgVersion]";

    public static final String LIBRARY_PACKAGE_NAME = "com.kg.sdk.giftstore";

    public static final String SDK_NAME = "sdk-gift-store-gog";

    public static final String SDK_VERSION = "3.0.1";

    public static final String BUILD_TYPE = "release";

    public static final boolean DEBUG = false;
}
