// Stand-in for Umeng push's PushAgent (the Umeng SDK is not served by Maven Central). No push
// channel exists here: registration answers with a device token kept for this install, and
// messages reach the app only as intents to its UmengMessageService.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushAgent {
    private static PushAgent sInstance;
    private final SharedPreferences mPrefs;

    private PushAgent(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent(context);
        }
        return sInstance;
    }

    public void setPushIntentServiceClass(Class<? extends UmengMessageService> serviceClass) {
    }

    public void setDisplayNotificationNumber(int number) {
    }

    public void setResourcePackageName(String packageName) {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
    }

    public void register(IUmengRegisterCallback callback) {
        String token = mPrefs.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            mPrefs.edit().putString("device_token", token).apply();
        }
        callback.onSuccess(token);
    }

    public void setAlias(String alias, String aliasType, UTrack.ICallBack callback) {
        callback.onMessage(true, alias);
    }

    public void onAppStart() {
    }
}
