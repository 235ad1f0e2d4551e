package tv.yixia.bobo.base.web;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "tv.yixia.bobo.base.web";
  @Deprecated
  public static final String APPLICATION_ID = "tv.yixia.bobo.base.web";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1000;
  public static final String VERSION_NAME = "1.0.0";
}
