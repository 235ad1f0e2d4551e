/*
 * Logging facade whose log overloads all do nothing; truncate caps a message at 126 characters.
 */
package app.pool;

public final class LogUtil {
    private static final int MAX_LENGTH = 127;
    private static final boolean DEBUG = false;

    private LogUtil() {
    }

    public static void log() {
    }

    public static void log(String msg) {
    }

    public static void log(String format, Object arg1) {
    }

    public static void log(String format, Object arg1, Object arg2) {
    }

    public static void log(String format, Object arg1, Object arg2, Object arg3) {
    }


    private static String truncate(String msg) {
        // Only strings longer than 127 are cut, and they are cut to 126: a 200-character message
        // becomes 126 characters, while a 127-character one is returned unchanged.
        return msg.length() > MAX_LENGTH ? msg.substring(0, MAX_LENGTH - 1) : msg;
    }
}
