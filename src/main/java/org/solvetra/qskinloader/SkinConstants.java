/*
 * Holds constants shared across the skin library.
 */
package org.solvetra.qskinloader;

public final class SkinConstants {
    public static final String LIBRARY_PACKAGE = "org.solvetra.qskinloader";
    public static final String BUILD_TYPE = "debug";
    /**
     * Because parseBoolean runs at runtime, this is not a compile-time constant and is not inlined
     * into callers.
     */
    public static final boolean SKIN_ENABLED = Boolean.parseBoolean("true");
    public static final String EXTRA_NAME = "";
    public static final int INVALID_ID = -1;
    public static final String EMPTY_TEXT = "";
}
