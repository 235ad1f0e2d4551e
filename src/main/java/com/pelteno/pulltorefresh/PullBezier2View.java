package com.pelteno.pulltorefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.kuaigeng.commonview.R;

/**
 * The shape behind a pull-to-refresh header. Its height follows the pull: up to
 * miniFullColorHeight it is a plain block, and below that the bottom edge bulges into a curve
 * whose lowest point lies under the finger (the assist point).
 */
public class PullBezier2View extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int assistPointX = -1;
    private int miniFullColorHeight;
    private boolean bgEnable = true;
    private boolean bezierEnable = true;

    public PullBezier2View(Context context) {
        this(context, null);
    }

    public PullBezier2View(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextCompat.getColor(context, R.color.theme_divider_color_EDEDED_dmodel));
    }

    public void setAssistPoint(int x) {
        assistPointX = x;
        invalidate();
    }

    public void setMiniFullColorHeight(int height) {
        miniFullColorHeight = height;
        invalidate();
    }

    public void setBgEnable(boolean enable) {
        bgEnable = enable;
        invalidate();
    }

    public void setBezierEnable(boolean enable) {
        bezierEnable = enable;
        invalidate();
    }

    public void setPathColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /**
     * Public so the headers can redraw the shape when they resize it.
     */
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        int blockHeight = Math.min(height, miniFullColorHeight);
        if (bgEnable) {
            canvas.drawRect(0, 0, width, bezierEnable ? blockHeight : height, paint);
        }
        if (bezierEnable && height > blockHeight) {
            // The curve's lowest point reaches the bottom of the view: for a quadratic curve it
            // lies halfway between the end points and the control point.
            float controlX = assistPointX < 0 ? width / 2f : assistPointX;
            path.reset();
            path.moveTo(0, blockHeight);
            path.quadTo(controlX, 2 * height - blockHeight, width, blockHeight);
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
