/*
 * Wraps View calls behind API-level checks. On API 16 and later it uses postOnAnimation and
 * setBackground; older releases fall back to postDelayed with 16 ms, roughly one frame at 60 fps,
 * and setBackgroundDrawable. setLayerType does nothing below API 11. The nested helper classes
 * hold the newer calls so that they are reached only after the matching version check passes.
 */
package app.refresh.view;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

public class ViewCompatHelper {
    public static void postOnAnimation(View view, Runnable runnable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ViewCompatHelper.Api16Impl.postOnAnimation(view, runnable);
        } else {
            view.postDelayed(runnable, 16L);
        }
    }

    public static void setBackground(View view, Drawable background) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ViewCompatHelper.Api16Impl.setBackground(view, background);
        } else {
            view.setBackgroundDrawable(background);
        }
    }

    @TargetApi(16)
    static class Api16Impl {
        public static void postOnAnimation(View view, Runnable runnable) {
            view.postOnAnimation(runnable);
        }

        public static void setBackground(View view, Drawable background) {
            view.setBackground(background);
        }
    }

    @TargetApi(11)
    static class Api11Impl {
        public static void setLayerType(View view, int layerType) {
            view.setLayerType(layerType, null);
        }
    }

    /**
     * Below API 11 the requested layer type is silently ignored.
     */
    public static void setLayerType(View view, int layerType) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Api11Impl.setLayerType(view, layerType);
        }
    }
}
