// Stand-in for the GDT SDK's splash: every fetch answers "no fill" through a(AdError).
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    private final SplashADListener listener;

    public SplashAD(Activity activity, View skipContainer, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        AdError.post(new Runnable() {
            @Override
            public void run() {
                listener.a(AdError.noFill());
            }
        });
    }
}
