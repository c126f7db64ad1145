package com.quavolor.leaseforzhu;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.quavolor.leaseforzhu";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.0.99";
  public static final int VERSION_CODE = 99;
  public static final int KEY_APP_GUIDE_VERSION = 1;
}
