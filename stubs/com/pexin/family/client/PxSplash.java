// Stand-in for the PAI SDK's splash: every load answers "no fill" through a(PxError).
package com.pexin.family.client;

import android.app.Activity;
import android.view.ViewGroup;

public class PxSplash {
    private final PxSplashListener listener;

    public PxSplash(Activity activity, String pid, ViewGroup container, PxSplashListener listener) {
        this.listener = listener;
    }

    public void load() {
        PxError.noFill(new Runnable() {
            @Override
            public void run() {
                listener.a(PxError.noFill());
            }
        });
    }
}
