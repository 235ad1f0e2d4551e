/*
 * Holds ad SDK settings as a singleton plus static constants. getInstance returns the one instance
 * that InstanceHolder builds, and getValue meets ConfigKeys with a fixed string. The constants are
 * static, so callers read them directly without the instance.
 */
package app.ads.config;

import app.config.ConfigKeys;

/**
 * 广告SDK配置
 */
public class AdSdkConfig implements ConfigKeys {
    private AdSdkConfig() {
    }

    public static final AdSdkConfig getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public String getValue() {
        return "qmwakuang";
    }

    /**
     * The JVM creates the instance once, when getInstance first touches this class, with no
     * explicit locking.
     */
    private static class InstanceHolder {
        static AdSdkConfig instance = new AdSdkConfig();
    }

    public static final String sdkKeyA = "";
    public static final String sdkKeyB = "";
    public static final String sdkKeyC = "";
    public static final String sdkKeyD = "";
    public static final String primaryAppKey = "YOUR_APP_KEY";
    public static final String secondaryAppKey = "YOUR_APP_KEY";
    public static final String signSecret = "YOUR_SIGN_SECRET";
    public static final int sdkVersionCode = 108;
    public static final String sdkToken = "YOUR_SDK_TOKEN";
    public static final String sdkSecret = "YOUR_SDK_SECRET";
    public static final String checksumKey = "YOUR_CHECKSUM_KEY";

}
