/*
 * Constant values describing the location library build; LIBRARY_ID is a deprecated alias that
 * holds the same string as APPLICATION_ID.
 */
package app.locationconfig;

public final class LocationBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "tv.yixia.bobo.lib.location";
  @Deprecated
  public static final String LIBRARY_ID = APPLICATION_ID;
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1000;
  public static final String VERSION_NAME = "1.0.0";
}
