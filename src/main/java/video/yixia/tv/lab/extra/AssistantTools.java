/*
 * Classifies the app's Android processes by comparing a process name with the package name, either
 * bare or followed by a colon suffix such as ":channel", ":p0", ":p1", ":core" or ":anit".
 * One-argument methods read the current process name through SystemUitl, while two-argument
 * methods check a name the caller passes in. No state is kept, and each check is one string
 * comparison or two.
 */
package video.yixia.tv.lab.extra;

import android.content.Context;
import android.text.TextUtils;

import com.lanveto.util.SystemUitl;

public final class AssistantTools {
    /**
     * 当前进程是否为APP的主进程
     */
    public static boolean isMainProcess(final Context context) {
        // TextUtils.equals treats two nulls as equal and one null as unequal, so a null process
        // name never matches the package name.
        return TextUtils.equals(context.getPackageName(),
                SystemUitl.getCurrentProcessName(context));
    }

    /**
     * 给定进程名是否为APP的主进程
     */
    public static boolean isMainProcess(final Context context, final String processName) {
        return TextUtils.equals(context.getPackageName(), processName);
    }

    /**
     * 获取当前进程名
     */
    public static String getCurrentProcessName(final Context context) {
        return SystemUitl.getCurrentProcessName(context);
    }

    /**
     * 当前进程是否为APP的channel进程
     */
    public static boolean isChannelProcess(final Context context) {
        // Example: for package "a.b" this is true only when the current process is named exactly
        // "a.b:channel".
        return TextUtils.equals(context.getPackageName() + ":channel",
                SystemUitl.getCurrentProcessName(context));
    }

    /**
     * 当前进程是否为APP的一个子进程，比如游戏中心
     */
    public static boolean isGameCenterProcess(final Context context) {
        return TextUtils.equals(context.getPackageName() + ":p1",
                SystemUitl.getCurrentProcessName(context));
    }

    /**
     * 给定进程名是否为APP的一个子进程，比如游戏中心
     */
    public static boolean isGameCenterProcess(final Context context, final String processName) {
        // The comparison is exact and case-sensitive, so for package "a.b" the name "a.b:P1" or
        // "a.b:p1 " returns false.
        return TextUtils.equals(context.getPackageName() + ":p1", processName);
    }

    /**
     * 当前进程是否为APP的插件进程
     */
    public static boolean isPluginProcess(final Context context) {
        return TextUtils.equals(context.getPackageName() + ":p0",
                SystemUitl.getCurrentProcessName(context));
    }

    /**
     * 给定进程名是否为APP的插件进程
     */
    public static boolean isPluginProcess(final Context context, final String processName) {
        return TextUtils.equals(context.getPackageName() + ":p0", processName);
    }

    /**
     * 给定进程名是否为APP的守护进程
     */
    public static boolean isDeamonProcess(final Context context, final String processName) {
        // True if the name matches either of the two daemon suffixes.
        return TextUtils.equals(context.getPackageName() + ":PushDaemon", processName) ||
                TextUtils.equals(context.getPackageName() + ":PushAssistantDaemon", processName);
    }


    /**
     * 给定进程名是否为APP的核心进程
     */
    public static boolean isCoreProcess(final Context context, final String processName) {
        return TextUtils.equals(context.getPackageName() + ":core", processName);
    }

    /**
     * 给定进程名是否为APP的anit进程
     */
    public static boolean isAntiProcess(final Context context, final String processName) {
        // The suffix is compared exactly as written here, so it must equal the process name
        // character for character.
        return TextUtils.equals(context.getPackageName() + ":anit", processName);
    }
}
