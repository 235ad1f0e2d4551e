// Stand-in for the GDT (Tencent) ad SDK's manager: the SDK can't be had; init only records the app id.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();
    private String appId;

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public boolean isInitialized() {
        return appId != null;
    }

    public boolean initWith(Context context, String appId) {
        this.appId = appId;
        return true;
    }
}
