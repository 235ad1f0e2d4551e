/*
 * Extends NestedScrollView to report scrolls and to take over vertical drags early.
 * onInterceptTouchEvent records whether the finger is moving up (atTop) and claims the gesture
 * once it passes the touch slop. onOverScrolled then tells the bottom listener whether the scroll
 * was clamped, but only while that upward flag is set. The scroll-changed listener is called from
 * two places, the registered OnScrollChangeListener and onOverScrolled, so it can receive the same
 * position twice.
 */
package com.pelteno.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class KgNestedScrollView extends NestedScrollView {

    private int lastY;
    private int touchSlop;
    /**
     * True while the current drag moves the finger upward and reset on each new touch; read by
     * onOverScrolled.
     */
    private boolean atTop = false;

    public boolean isAtTop() {
        return atTop;
    }

    public void setTop(boolean atTop) {
        this.atTop = atTop;
    }

    private OnScrollToBottomListener scrollToBottomListener;
    private OnScrollChangedListener scrollChangedListener;
    private int scrollX;

    public KgNestedScrollView(Context context) {
        super(context);
        init(context);
    }

    public KgNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public KgNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        ViewConfiguration conf = ViewConfiguration.get(context);
        touchSlop = conf.getScaledTouchSlop();
        setOnScrollChangeListener(new OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollChangedListener != null)
                    scrollChangedListener.onScrollChanged(scrollX, scrollY);
            }
        });
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // A non-zero scrollY rules out the top edge, so a true clampedY here means the scroll
        // stopped at the bottom.
        if (scrollY != 0 && null != scrollToBottomListener && isAtTop()) {
            scrollToBottomListener.onScrollToBottom(clampedY);
        }
        if (null != scrollChangedListener) {
            scrollChangedListener.onScrollChanged(scrollX, scrollY);
        }
    }

    public void setOnScrollToBottomLintener(OnScrollToBottomListener listener) {
        scrollToBottomListener = listener;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        scrollChangedListener = listener;
    }

    public interface OnScrollToBottomListener {
        /**
         * 是否滑动到了底部
         *
         * @param delta 是否滑动到了底部
         */
        void onScrollToBottom(boolean delta);
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = true;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setTop(false);
                lastY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int y = (int) ev.getRawY();
                // lastY is not updated on moves, so both checks measure from the down point: with
                // touchSlop 8, down at 500 and a move to 490, the finger went up 10 pixels, atTop
                // becomes true and the gesture is taken.
                if (lastY - y > 0) {
                    setTop(true);
                } else {
                    setTop(false);
                }
                if (Math.abs(y - lastY) > touchSlop) {
                    return intercept;
                }
                break;
            default:
                break;
        }
        intercept = super.onInterceptTouchEvent(ev);
        return intercept;
    }

}
