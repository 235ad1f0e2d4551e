// Stand-in for the PAI SDK's banner: every load answers "no fill" through a(PxError).
package com.pexin.family.client;

import android.app.Activity;
import android.view.ViewGroup;

public class PxBanner {
    private final PxBannerListener listener;

    public PxBanner(Activity activity, String pid, int adType, ViewGroup container, PxBannerListener listener) {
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
