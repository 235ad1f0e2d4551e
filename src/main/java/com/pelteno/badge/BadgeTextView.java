/*
 * A TextView that draws a badge over its own content through a BadgeHelper built from its XML
 * attributes. Size changes rebuild the badge bounds, and each draw paints the badge after the text
 * so it sits on top. The Badgeable setters forward to the helper and return it for chaining.
 * setTargetView and bindToTab move this view into a FrameLayout beside another view, so the badge
 * overlays that view.
 */
package com.pelteno.badge;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TabWidget;
import android.widget.TextView;

public class BadgeTextView extends TextView implements Badgeable {
    private static final String ANCHOR_TAG = "badgeAnchor";

    private BadgeHelper badgeHelper;

    public BadgeTextView(Context context) {
        this(context, null);
    }

    public BadgeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BadgeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The helper invalidates this view, and size changes rebuild its bounds, so the badge is
        // laid out in this view's own coordinates.
        badgeHelper = new BadgeHelper(this, context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bounds follow this view's new size; the badge size from the last refresh is kept.
        badgeHelper.setTargetSize(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // After super, so the badge paints over the text.
        badgeHelper.drawBadge(canvas);
    }

    public String getBadgeText() {
        // An empty text is reported as null.
        return TextUtils.isEmpty(badgeHelper.getBadgeText()) ? null : badgeHelper.getBadgeText().toString();
    }

    @Override
    public BadgeHelper setBadgeCount(int value) {
        return badgeHelper.setBadgeCount(value);
    }

    @Override
    public BadgeHelper setBadgeText(String value) {
        return badgeHelper.setBadgeText(value);
    }

    @Override
    public BadgeHelper setVisible(boolean value) {
        return badgeHelper.setVisible(value);
    }

    @Override
    public BadgeHelper setBadgeBackgroundColor(int value) {
        return badgeHelper.setBackgroundColor(value);
    }

    @Override
    public BadgeHelper setBorderColor(int value) {
        return badgeHelper.setBorderColor(value);
    }

    @Override
    public BadgeHelper setBorderWidth(int value) {
        return badgeHelper.setBorderWidth(value);
    }

    @Override
    public BadgeHelper setPaddingTop(int value) {
        return badgeHelper.setPaddingTop(value);
    }

    @Override
    public BadgeHelper setPaddingRight(int value) {
        return badgeHelper.setPaddingRight(value);
    }

    @Override
    public BadgeHelper setHorizontalOffset(int value) {
        return badgeHelper.setHorizontalOffset(value);
    }

    /**
     * 将角标绑定到tab菜单的指定tab上
     *
     * @param tabWidget tab容器
     * @param index     tab下标
     */
    public void bindToTab(TabWidget tabWidget, int index) {

        // The badge view is then placed over the tab view found at that index.
        View tabView = tabWidget.getChildTabViewAt(index);

        setTargetView(tabView);

    }

    public String getContent() {
        // A positive count wins; with count 0 or -1 the text is returned, which may be null.
        return badgeHelper.getBadgeCount() > 0 ? String.valueOf(badgeHelper.getBadgeCount()) : badgeHelper.getBadgeText();
    }

    /**
     * 将BadgeTextView添加到目标View上
     *
     * @param target 目标View
     */
    public void setTargetView(final View target) {
        // Detach first, since a view can have only one parent.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);// remove badgeView from old parent if change
        }
        // A null target only detaches this view; a FrameLayout parent just gets this view added
        // beside the target.
        if (target != null) {
            //target 的parent 是FrameLayout
            if (target.getParent() instanceof FrameLayout) {

                ((FrameLayout) target.getParent()).addView(this);

                //target 的parent 不是FrameLayout，如果是viewGroup，用FrameLayout替换，然后再将target加入进去
            } else if (target.getParent() instanceof ViewGroup) {

                // Otherwise the target is swapped for a new FrameLayout at the same child index;
                // the FrameLayout takes the target's layout params while the target fills it, and
                // this view is added last so it draws above.
                ViewGroup parentContainer = (ViewGroup) target.getParent();
                int targetIndex = parentContainer.indexOfChild(target);
                parentContainer.removeView(target);// remove target from old parent

                final FrameLayout badgeContainer = new FrameLayout(getContext());

                ViewGroup.LayoutParams parentLp = target.getLayoutParams();
                badgeContainer.setLayoutParams(parentLp);
                target.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                parentContainer.addView(badgeContainer, targetIndex, parentLp);
                badgeContainer.addView(target);
                badgeContainer.addView(this);

            } else if (target.getParent() == null) {
                // With no parent there is nothing to attach to, so this view stays detached.
                Log.e(getClass().getSimpleName(), "ParentView is needed");
            }
        }
    }

}
