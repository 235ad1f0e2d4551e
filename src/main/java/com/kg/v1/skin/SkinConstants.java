/*
 * Holds the preference key and the special identifier values that SkinConfigHelper compares
 * against.
 */
package com.kg.v1.skin;

public class SkinConstants {
    public static final String PACKAGE_NAME = "tv.yixia.bobo";
    /**
     * Built by appending a suffix to PACKAGE_NAME.
     */
    public static final String SKIN_IDENTIFIER_KEY = PACKAGE_NAME + ".CUSTOM_SKIN_IDENTIFIER";
    public static final String DEFAULT_SKIN = "default";
    public static final String NIGHT_SKIN_SUFFIX = "_night";

}
