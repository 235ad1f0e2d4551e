/*
 * Draws a rounded-end progress bar over a background track, running upward from the bottom when
 * the view is taller than wide and rightward from the left otherwise. The drawn fill follows
 * currentPercent, which onDraw moves toward targetPercent by one animStep per frame. Each step
 * calls invalidate, so frames keep coming until the gap is under one step. setPercent starts that
 * stepping and setPercentInstant jumps straight to the value. Colours come from resources first,
 * then XML attributes, then the setters.
 */
package com.pelteno.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.kuaigeng.commonview.R;

public class CustomProgressView extends View {
    private Paint paint;
    // 动画
    private float targetPercent = 0.5f;
    private float currentPercent = 0f;
    private float animStep = 0.02f;
    private Thread animThread;
    private boolean animating = true;

    private float percent = 0.0f;
    private int bgColor = Color.GRAY;
    private int color = Color.BLUE;

    public CustomProgressView(Context context) {
        super(context);
        initAttrs(null);
    }

    public CustomProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public CustomProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    /**
     * Resource colours are read first, so an attribute missing from XML leaves them in place;
     * getIndexCount and getIndex visit only the attributes actually given.
     */
    private void initAttrs(AttributeSet attrs) {
        paint = new Paint();
        color = getResources().getColor(R.color.color_FD415F);
        bgColor = getResources().getColor(
                R.color.theme_text_color_FFFFFF_dmodel
        );
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CustomProgressView);
            int count = ta.getIndexCount();
            for (int i = 0; i < count; i++) {
                int attr = ta.getIndex(i);
                if (attr == R.styleable.CustomProgressView_customProgressColor) {
                    color = ta.getColor(attr, getResources().getColor(R.color.color_FD415F));
                }
                if (attr == R.styleable.CustomProgressView_customProgressBgColor) {
                    bgColor = ta.getColor(attr, getResources().getColor(R.color.theme_text_color_FFFFFF_dmodel));
                }
            }
            ta.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawProgress(canvas);
        updateProgress();
    }

    private void drawProgress(Canvas canvas) {
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setAlpha(100);
        RectF oval;
        if (getHeight() > getWidth()) {
            // Vertical bar: the stroke is half the width and the line is inset by half a stroke,
            // so the round caps end at the top and bottom edges; width 20 and height 200 give
            // stroke 10 and a line from y 195 up to y 5.
            paint.setStrokeWidth(getWidth() / 2);
            oval = new RectF(0, 0, getWidth(), getHeight());
            oval.inset(paint.getStrokeWidth() / 2, paint.getStrokeWidth() / 2);
            paint.setColor(bgColor);
            canvas.drawLine(oval.centerX(), oval.bottom, oval.centerX(), oval.top, paint);
            paint.setAlpha(200);
            paint.setColor(color);
            canvas.drawLine(oval.centerX(), oval.bottom, oval.centerX(), oval.bottom - oval.height() * currentPercent, paint);
        } else {
            // Horizontal bar: the stroke equals the height, so with width 200 and height 20 the
            // line runs from x 10 to 190 and the caps fill 0 to 200; at 0.5 the fill ends at 10 +
            // 180 × 0.5 = 100.
            paint.setStrokeWidth(getHeight());
            oval = new RectF(0, 0, getWidth(), getHeight());
            oval.inset(paint.getStrokeWidth() / 2, paint.getStrokeWidth() / 2);
            paint.setColor(bgColor);
            canvas.drawLine(oval.left, oval.centerY(), oval.right, oval.centerY(), paint);
            paint.setAlpha(200);
            paint.setColor(color);
            canvas.drawLine(oval.left, oval.centerY(), oval.left + oval.width() * currentPercent, oval.centerY(), paint);
        }
    }

    public void updateProgress() {
        if (animating) {
            float delta = targetPercent - currentPercent;
            // Stops once the gap is under one step, without snapping to the target: from 0 toward
            // 0.51, twenty-five steps reach 0.50, the remaining 0.01 is below 0.02, and the bar
            // stays at 0.50.
            if (Math.abs(delta) >= animStep) {
                currentPercent += (delta > 0 ? animStep : -animStep);
                if (currentPercent > 1.0f) currentPercent = 1.0f;
                if (currentPercent < 0.0f) currentPercent = 0.0f;
            } else {
                animating = false;
            }
            invalidate();
        }
    }

    /**
     * 外部调用，设置进度并开始动画
     */
    public void setPercent(float p) {
        percent = p;
        animating = true;
        targetPercent = percent;
        invalidate();
    }

    /**
     * 不带动画，直接跳转到某百分比
     */
    public void setPercentInstant(float p) {
        percent = p;
        animating = false;
        targetPercent = percent;
        currentPercent = percent;
        invalidate();
    }

    public float getPercent() {
        return percent;
    }


    public void setmBackgroundColor(int mBackgroundColor) {
        this.bgColor = mBackgroundColor;
        // postInvalidate queues the redraw on the UI thread, so these colour setters can be called
        // from other threads.
        postInvalidate();
    }

    public void setmColor(int mColor) {
        this.color = mColor;
        postInvalidate();
    }

}
