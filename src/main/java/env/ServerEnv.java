package env;

import app.deviceinfo.PreferenceStore;

/**
 * 服务端环境开关. 工程模式保存这些开关, 调试和测试环境的初值从保存的设置里取
 */
public class ServerEnv {

    private static boolean debug = PreferenceStore.getInstance().getBoolean(PreferenceStore.debugMode, false);
    private static boolean testEnv = PreferenceStore.getInstance().getBoolean(PreferenceStore.testEnvSwitch, false);
    private static boolean httpsEnabled;
    private static boolean encryptionEnabled;

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebugEnabled(boolean enabled) {
        debug = enabled;
    }

    public static boolean isTestEnv() {
        return testEnv;
    }

    public static void setTestEnvEnabled(boolean enabled) {
        testEnv = enabled;
    }

    public static void setHttpsEnabled(boolean enabled) {
        httpsEnabled = enabled;
    }

    public static void setEncryptionEnabled(boolean enabled) {
        encryptionEnabled = enabled;
    }

    /**
     * 工程模式里打开"跳过激励视频"后, 不再展示广告
     */
    public static boolean isAdDisabled() {
        return PreferenceStore.getInstance().getBoolean(PreferenceStore.testJumpReward, false);
    }

    public static void setJumpRewardEnabled(boolean enabled) {
        PreferenceStore.getInstance().putBooleanAsync(PreferenceStore.testJumpReward, enabled);
    }

    public static boolean isEngineerMode() {
        return PreferenceStore.getInstance().getBoolean(PreferenceStore.engineerModeSwitch, false);
    }
}
