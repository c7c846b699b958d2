package com.obterex.sdk.fp.account.res;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.obterex.sdk.fp.account.res";
  public static final String BUILD_TYPE = "release";
  public static final String SDK_VERSION = "2.4.0";
  public static final String BUILD_TIME = "2023.12.13-15:20:36";
}
