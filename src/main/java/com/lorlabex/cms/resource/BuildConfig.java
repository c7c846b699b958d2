package com.lorlabex.cms.resource;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.lorlabex.cms.resource";
  public static final String BUILD_TYPE = "release";
  public static final String GAME_NAME = "gog";
  public static final String BUILD_TIME = "2022.08.17-16:06:14";
  // Field from default config.
  public static final String VERSION_NAME = "f028ae9db";
  // Field from default config.
  public static final int VERSION_CODE = -1;
}
