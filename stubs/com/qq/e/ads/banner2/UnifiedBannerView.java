// Stand-in for the GDT SDK's banner view: every load answers "no fill" through a(AdError).
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        AdError.post(new Runnable() {
            @Override
            public void run() {
                listener.a(AdError.noFill());
            }
        });
    }
}
