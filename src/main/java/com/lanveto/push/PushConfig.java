/*
 * Creates and caches one message presenter per push type number, loading the class named in
 * mConfig by reflection. init(context, type) first asks PushClient.enablePush. Then, under a lock
 * on the class, it creates a presenter only when none is cached and stores it in mPushImpls before
 * calling the presenter's init. init(context) walks mConfig2 and does this for each type except 4
 * and 8.
 */
package com.lanveto.push;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;
import app.util2.Logger;

public class PushConfig {
    @NonNull
    public SparseArray<IMsgPresenter> mPushImpls = new SparseArray<>();

    public Map<Integer, String> mConfig = new HashMap<>();

    /**
     * Order in which init(context) tries the types.
     */
    public Integer[] mConfig2 = new Integer[]{1, 3, 4, 8, 100, 11, 13, 12};

    public void init(Context context, int type) {
        boolean enable = PushClient.shared().enablePush(type);
        if (!enable) {
            if (Logger.isEnabled()) {
                Logger.error("Push", "disenablePush:" + type);
            }
            return;
        }

        synchronized (PushConfig.class) {
            // A cached presenter is reused, so calling init again for the same type does nothing.
            IMsgPresenter msgPresenter = mPushImpls.get(type);
            if (msgPresenter == null) {
                try {
                    String impl = mConfig.get(type);
                    if (impl != null) {
                        Object obj = null;
                        // Uses the thread's context class loader when there is one, else
                        // Class.forName.
                        ClassLoader loaderContext = Thread.currentThread().getContextClassLoader();

                        if (loaderContext != null) {
                            obj = loaderContext.loadClass(impl).newInstance();
                        } else {
                            obj = Class.forName(impl).newInstance();
                        }

                        // An object that is not an IMsgPresenter is discarded. A failed load or
                        // constructor ends in the catch and leaves the type uncreated, so a later
                        // call tries again.
                        if (obj != null && obj instanceof IMsgPresenter) {
                            msgPresenter = (IMsgPresenter) obj;
                            // Cached before its init runs, so the presenter stays cached even if
                            // its init throws.
                            mPushImpls.put(type, msgPresenter);
                            msgPresenter.init(context);
                        }
                    }

                } catch (Throwable e) {
                    Log.d("Push", "init:" + e.toString());
                }
            }
        }

    }

    public void init(Context context) {
        final int len = mConfig2.length;
        for (int i = 0; i < len; i++) {
            int impl = mConfig2[i];
            if (Logger.isEnabled()) {
                Logger.error("Push", "start init:" + impl);
            }

            if (impl != 4 && impl != 8) {
                init(context, impl);
            }
        }
    }
}
