package com.lorlabex.sdk.help_center;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "gog";

  public static final String BUILD_TIME = "2023.07.26-16:15:33";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "9e27a0f47";
  public static final String ciSDKVersion = "local-build";
  public static final String ciGitCommitId = "9e27a0f47850a637145cdee093b849cf82a11e1c";
  public static final String ciBuildTime = "2023.07.26-16:15:33";
  public static final String LIBRARY_PACKAGE_NAME = "com.lorlabex.sdk.help_center";
}
