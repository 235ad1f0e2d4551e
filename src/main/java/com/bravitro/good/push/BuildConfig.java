package com.bravitro.good.push;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.bravitro.good.push";
  @Deprecated public static final String APPLICATION_ID_DEPRECATED = "com.bravitro.good.push";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1000;
  public static final String VERSION_NAME = "1.1.4";
}
