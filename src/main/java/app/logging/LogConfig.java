/*
 * Database name and version constants; the class also keys getDatabase.
 */
package app.logging;

public class LogConfig {
    final static String LOG_NAME = "bb_log";
    final static int VERSION = 1;
}
