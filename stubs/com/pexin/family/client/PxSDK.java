// Stand-in for the PAI (Pexin) ad SDK: the SDK can't be had; init only records that it ran.
package com.pexin.family.client;

import android.app.Application;
import android.content.Context;

public class PxSDK {
    static boolean initialized;

    public static void init(Application application, PxConfigBuilder builder) {
        initialized = true;
    }

    public static void setOaid(Context context, String oaid) {
    }

    public static int getSDKVersionCode() {
        return 0;
    }
}
