package com.obterex.sdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.obterex.sdk";
  public static final String BUILD_TYPE = "release";
  public static final String SDK_VERSION = "1.0.10";
  public static final String ciBuildTime = "2024.01.02-17:04:46";
  public static final String ciGitCommitId = "7ae9fb4ce998315816b5a59eb94e70497a0d0ebf";
  public static final String ciSDKVersion = "local-build";
  // Fields from default config.
  public static final String VERSION_NAME = "master:7ae9fb4ce998315816b5a59eb94e70497a0d0ebf";
  public static final int VERSION_CODE = -1;
}
