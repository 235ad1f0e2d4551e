// Stands in for Tencent Sonic's SonicUtils (Sonic is not served by Maven Central).
package com.tencent.sonic.sdk;

public class SonicUtils {

    // 替身不建会话缓存，没有可删的
    public static boolean removeAllSessionCache() {
        return true;
    }
}
