package com.lorlabex.common.view;

public final class BuildConfig {
    public static final String LIBRARY_PACKAGE_NAME = "com.lorlabex.common.view";
    public static final String BUILD_TIME = "2022.10.12-16:38:21";
    public static final String MODULE_VERSION = "1.0.0";
    public static final String FLAVOR = "common";
    public static final String VERSION_NAME = "5c7e9dad2";
    public static final int VERSION_CODE = -1;
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
}
