// Stand-in for the GDT SDK's express ad loader: every load answers "no fill" through a(AdError).
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.List;

public class NativeExpressAD {
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) {
        this.listener = listener;
    }

    public void setVideoPlayPolicy(int policy) {
    }

    public void loadAD(int count) {
        AdError.post(new Runnable() {
            @Override
            public void run() {
                listener.a(AdError.noFill());
            }
        });
    }

    /**
     * a(List) loaded, a(view) render failed, b render succeeded, c exposed, d clicked, e closed,
     * f left the app, g/h overlay opened/closed.
     */
    public interface NativeExpressADListener {
        void a(List<NativeExpressADView> list);

        void a(NativeExpressADView view);

        void b(NativeExpressADView view);

        void c(NativeExpressADView view);

        void d(NativeExpressADView view);

        void e(NativeExpressADView view);

        void f(NativeExpressADView view);

        void g(NativeExpressADView view);

        void h(NativeExpressADView view);

        void a(AdError error);
    }
}
