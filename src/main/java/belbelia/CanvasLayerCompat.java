/*
 * Wraps Canvas.saveLayerAlpha so callers need not check the platform level. On SDK 22 and above it
 * uses the overload without flags; otherwise it passes ALL_SAVE_FLAG explicitly. Each method
 * returns the save count from Canvas.
 */
package belbelia;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class CanvasLayerCompat {
    private CanvasLayerCompat(){

    }

    public static int saveLayerAlpha(Canvas canvas, RectF bounds, int alpha){
        return Build.VERSION.SDK_INT > 21 ? canvas.saveLayerAlpha(bounds, alpha) : canvas.saveLayerAlpha(bounds, alpha, Canvas.ALL_SAVE_FLAG);
    }

    public static int saveLayerAlpha(Canvas canvas, float left, float top, float right, float bottom, int alpha){
        return Build.VERSION.SDK_INT > 21 ? canvas.saveLayerAlpha(left, top, right, bottom, alpha) : canvas.saveLayerAlpha(left, top, right, bottom, alpha, Canvas.ALL_SAVE_FLAG);
    }

}
