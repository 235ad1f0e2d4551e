/*
 * Image view that places its drawable with a hand-built matrix. Images wider than tall fill the
 * height and are centred horizontally; others fill the width from the top, so any overflow is cut
 * off at the bottom. The matrix is recomputed on each frame change and layout. Each computation
 * posts the sizes and scale to an optional MeasureCallback.
 */
package com.pelteno.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 从图片顶部裁剪顶部宽度对齐的ImageView
 */
public class TopCropImageView extends ImageView {

    private static final String TAG = "TopCropImageView";

    private MeasureCallback measureCallback;

    public TopCropImageView(Context context) {
        super(context);
        initScaleType();
    }

    public TopCropImageView(Context context, AttributeSet attr) {
        super(context, attr);
        initScaleType();
    }

    public TopCropImageView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        initScaleType();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TopCropImageView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        initScaleType();
    }

    public void setOnMeasureCallBack(MeasureCallback measureCallback) {
        this.measureCallback = measureCallback;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateImageMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // Runs before super.setFrame, so width and height still describe the old frame; the
        // following onLayout recomputes with the new size.
        updateImageMatrix();
        return super.setFrame(l, t, r, b);
    }

    private void initScaleType() {
        setScaleType(ScaleType.MATRIX);
    }

    private void updateImageMatrix() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            Matrix imageMatrix = getImageMatrix();

            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            int height = getHeight() - getPaddingTop() - getPaddingBottom();
            int dWidth = drawable.getIntrinsicWidth();
            int dHeight = drawable.getIntrinsicHeight();
            float scale;
            float dx = 0;
            // Example: content 300x200 and image 400x200 give scale 200/200 = 1 and dx = (300 -
            // 400) / 2 = -50, which centres the image. A 100x200 image instead takes scale 300/100
            // = 3 and shows only the top 200 of its 600 pixels. Square images take the width
            // branch.
            if (dWidth > dHeight) {
                scale = (float) height / dHeight;
                dx = (width - dWidth * scale) * 0.5f;
            } else {
                scale = (float) width / dWidth;
            }

            imageMatrix.setScale(scale, scale);
            imageMatrix.postTranslate(Math.round(dx), 0);

            setImageMatrix(imageMatrix);
            final int viewWidth = width;
            final int viewHeight = height;
            final int imageWidth = dWidth;
            final int imageHeight = dHeight;
            final float finalScale = scale;
            // Delivered later through the view's message queue; the callback field is read when
            // the task runs, not when it is posted.
            post(new Runnable() {
                @Override
                public void run() {
                    if (TopCropImageView.this.measureCallback != null) {
                        measureCallback.onMeasured(viewWidth, viewHeight, imageWidth, imageHeight, finalScale);
                    }
                }
            });
        }
    }

    public interface MeasureCallback {
        void onMeasured(int viewWidth, int viewHeight, int imageWidth, int imageHeight, float scale);
    }
}
