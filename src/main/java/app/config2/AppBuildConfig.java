/*
 * Constant values describing the app build: not a debug build, release type, empty flavor, version
 * code 1000 named 1.0.0.
 */
package app.config2;

public final class AppBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "tv.yixia.bbwebp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1000;
  public static final String VERSION_NAME = "1.0.0";
}
