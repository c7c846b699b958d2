package com.lorlabex.sdk_community;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "gog";

  public static final String BUILD_TIME = "2024.02.27-16:11:56";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "57e42b4a8";
  public static final String ciSDKVersion = "local-build";
  public static final String ciGitCommitId = "57e42b4a8f3b16bb442b4067735866d35776d56c";
  public static final String ciBuildTime = "2024.02.27-16:11:56";
  public static final String LIBRARY_PACKAGE_NAME = "com.lorlabex.sdk_community";
  public static final String MODULE_VERSION = "1.0.5";
}
