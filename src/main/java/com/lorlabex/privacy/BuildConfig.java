package com.lorlabex.privacy;

public final class BuildConfig {
    public static final String ciBuildTime = "2024.01.02-16:05:25";
    public static final String ciGitCommitId = "037c4f1d5e4ad74515aec7cdd414abb1ce9c2e49";
    public static final String ciSDKVersion = "local-build";
    public static final String LIBRARY_PACKAGE_NAME = "com.lorlabex.privacy";
    public static final String BUILD_TIME = "2024.01.02-16:05:25";
    public static final String MODULE_VERSION = "1.0.13";
    public static final String FLAVOR = "gog";
    public static final String VERSION_NAME = "037c4f1d5";
    public static final int VERSION_CODE = -1;
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
}
