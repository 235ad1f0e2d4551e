// Stand-in for the Pangle (bytedance) ad SDK entry point: the SDK can't be had; init keeps the
// config and hands out a manager whose loads all answer "no fill".
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static TTAdManager manager;

    public static TTAdManager init(Context context, TTAdConfig config) {
        manager = new TTAdManager(config);
        return manager;
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
