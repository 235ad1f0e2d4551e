/*
 * Callback that draws one item onto a canvas within a viewport rectangle.
 */
package app.refresh.callback;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface CanvasDrawer {
    void drawItem(Canvas canvas, RectF viewport);
}
