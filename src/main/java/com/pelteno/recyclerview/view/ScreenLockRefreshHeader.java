/*
 * Variant of ArrowRefreshHeader with its own layout. The bezier view starts hidden with its
 * background and curve turned off, the result tip skips the day/night background swap, and the
 * spinner layout is hidden when the tip text animation starts.
 */
package com.pelteno.recyclerview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.kuaigeng.commonview.R;

/**
 * 用于锁屏界面下拉刷新的头视图
 */
public class ScreenLockRefreshHeader extends ArrowRefreshHeader {

    public ScreenLockRefreshHeader(Context context) {
        super(context);
    }

    public ScreenLockRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        super.initViews();
        bezierView.setVisibility(View.INVISIBLE);
        bezierView.setBgEnable(false);
        bezierView.setBezierEnable(false);
        bezierView.setPathColor(0x10000000);
    }

    @Override
    protected void setUpdataTipTxVisible(int visibility) {
        // Leaves out the superclass's skin-mode background, so the tip keeps the background from
        // its layout.
        if (updateTipText != null) {
            updateTipText.setVisibility(visibility);
        }
    }

    @Override
    protected void animateTextSize(int animationDuration) {
        super.animateTextSize(animationDuration);
        // The spinner layout is hidden for the tip animation, and resetHeader in the end listener
        // keeps it hidden.
        refreshHeadLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    protected int getHeaderLayoutId() {
        return R.layout.bb_listview_screen_header_v2;
    }
}
