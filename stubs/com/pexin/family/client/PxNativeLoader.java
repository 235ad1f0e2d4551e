// Stand-in for the PAI SDK's native loader: every load answers "no fill" through a(PxError).
package com.pexin.family.client;

import android.content.Context;

public class PxNativeLoader {
    public PxNativeLoader(Context context) {
    }

    public void load(String pid, int count, final PxLoadListener listener) {
        PxError.noFill(new Runnable() {
            @Override
            public void run() {
                listener.a(PxError.noFill());
            }
        });
    }
}
