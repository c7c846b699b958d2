package com.obterex.sdk.payment.googleiab;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.obterex.sdk.payment.googleiab";
  public static final String BUILD_TYPE = "release";
  public static final String SDK_VERSION = "1.0.3";
  public static final String ciBuildTime = "2023.09.04-14:48:37";
  public static final String ciGitCommitId = "a58c3adbd36e7e7ddb615bcf4d5a8d63fd2e02b4";
  public static final String ciSDKVersion = "local-build";
  // Fields from default config.
  public static final String VERSION_NAME = "";
  public static final int VERSION_CODE = -1;
}
