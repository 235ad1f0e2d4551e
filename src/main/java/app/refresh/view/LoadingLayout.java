/*
 * Header or footer view for pull-to-refresh. It inflates a layout with an ellipse view, an inner
 * row holding a spinner image and status text, and a separate update-tip text. The constructor
 * picks the labels, gravity and spinner drawable from the mode and styled attributes. The host
 * then drives pullToRefresh, releaseToRefresh, refreshing and reset; each sets the status label
 * and calls the matching abstract *Impl hook for the subclass. End mode (isBottomLoad) keeps the
 * image row hidden and skips the update-tip and reset hooks. The tip is shown or hidden through
 * setLastUpdateViewShowOrNot, which animates its text size in or its height down to zero.
 */
package app.refresh.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelteno.pulltorefresh.ILoadingLayout;
import com.pelteno.pulltorefresh.PullBezier2View;
import com.pelteno.pulltorefresh.PullToRefreshBase;
import com.kg.v1.skin.SkinChangeHelper;
import com.kuaigeng.commonview.R;

import video.yixia.tv.lab.system.UIUtils;

import app.util.TextSizePresets;

/**
 * Base class for a Layout that can be used in Pull-to-Refresh.
 */
@SuppressLint("ViewConstructor")
public abstract class LoadingLayout extends FrameLayout implements ILoadingLayout {
    static final String LOG_TAG = "PullToRefresh-LoadingLayout";
    /**
     * Minimum time in milliseconds a refreshing animation should stay on screen.
     * isAnimationRunTimeEnough measures against it.
     */
    private static final int MINI_DURATION_FOR_ANIMATION = 1500;
    protected final TextView mHeaderText;
    protected final ImageView mHeaderImage;
    /**
     * Visible while pulling and hidden while refreshing. syncPullEllipseAnimation sets its height
     * to the scroll distance.
     */
    protected PullBezier2View pull_ellipse_view;
    protected final PullToRefreshBase.Mode mMode;
    protected final PullToRefreshBase.Orientation mScrollDirection;
    protected int headerScrollToHeight = 0;
    /**
     * True only for PULL_FROM_END. It keeps the image row hidden, makes setLoadingDrawable a
     * no-op, and makes reset skip the tip and resetImpl.
     */
    protected boolean isBottomLoad = false;
    protected FrameLayout mHeaderImageLayout;
    protected FrameLayout mInnerLayout;
    private LinearLayout refreshLayout;
    private TextView updateTipTx;
    /**
     * Text for the update tip, taken from setLastUpdatedLabel. A null value is shown as an empty
     * string.
     */
    private CharSequence tipMsg;
    private CharSequence mPullLabel;
    private CharSequence mRefreshingLabel;
    private CharSequence mReleaseLabel;
    /**
     * Horizontal touch position. It is truncated to int and passed to the ellipse view as its
     * assist point.
     */
    private float mUserTouchXPosition;
    /**
     * Set when refreshing() runs. It stays 0 until then.
     */
    private long loadingAnimationStartTime;
    private Context mContext;
    /**
     * Height the tip grows to when shown, copied from the measured refresh row. It stays 0 if the
     * tip had no layout params.
     */
    private int updateTipHeight;
    /**
     * Cleared when the text-size animation starts and set when it ends. isUpdateTipTxVisible
     * requires it to be true.
     */
    private boolean updateTipAnimationEnd;
    /**
     * Slide animation started by animationShowUpdateTipTx. setLastUpdateViewShowOrNot cancels it
     * and clears it before changing the tip.
     */
    private AnimatorSet animatorSet;

    /**
     * Subclass overrides run from here before the subclass's own field initialisers:
     * getDefaultDrawableResId, onLoadingDrawableSet, and resetImpl through the final reset().
     * Those hooks must not rely on subclass fields being set yet.
     */
    public LoadingLayout(Context context, final PullToRefreshBase.Mode mode, final PullToRefreshBase.Orientation scrollDirection,
            TypedArray attrs) {
        super(context);
        mMode = mode;
        mContext = context;
        mScrollDirection = scrollDirection;
        // The layout is inflated into this view, so the lookups below find its children. The
        // row-level views are searched only inside mInnerLayout.
        LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_vertical_style_2, this);
        pull_ellipse_view = (PullBezier2View) findViewById(R.id.pull_ellipse_view);
        mInnerLayout = (FrameLayout) findViewById(R.id.fl_inner);
        refreshLayout = (LinearLayout) mInnerLayout.findViewById(R.id.refresh_layout);
        mHeaderImageLayout = (FrameLayout) mInnerLayout.findViewById(R.id.pull_down_refresh_image_layout);
        mHeaderText = (TextView) mInnerLayout.findViewById(R.id.pull_to_refresh_text);
        mHeaderImage = (ImageView) mInnerLayout.findViewById(R.id.pull_down_refresh_cycle_img);
        updateTipTx = (TextView) findViewById(R.id.update_tip_tx);
        TextSizePresets.setMediumSize(updateTipTx);
        TextSizePresets.setSmallestSize(mHeaderText);
        // The second element of the measured size is used as a height. It becomes the ellipse's
        // minimum full-colour height and the update tip's fixed height, so the tip exactly covers
        // the refresh row.
        int[] rect = UIUtils.measureView(refreshLayout);
        pull_ellipse_view.setMiniFullColorHeight(rect[1]);
        ViewGroup.LayoutParams horizontalUpdateTipLp = updateTipTx.getLayoutParams();
        if (horizontalUpdateTipLp != null) {
            horizontalUpdateTipLp.height = rect[1];
            this.updateTipHeight = rect[1];
            updateTipTx.setLayoutParams(horizontalUpdateTipLp);
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mInnerLayout.getLayoutParams();
        // End mode aligns the inner row to the top or left and loads the "load" labels. Every
        // other mode, including a combined mode, takes the default branch with bottom or right
        // gravity and the "refresh" labels.
        switch (mode) {
            case PULL_FROM_END:
                if (lp != null) {
                    lp.gravity = scrollDirection == PullToRefreshBase.Orientation.VERTICAL ? Gravity.TOP : Gravity.LEFT;
                }
                // Load in labels
                mPullLabel = context.getString(R.string.pull_up_to_load);
                mRefreshingLabel = context.getString(R.string.loading);
                mReleaseLabel = context.getString(R.string.release_to_load);
                isBottomLoad = true;
                break;
            default:
                if (lp != null) {
                    lp.gravity = scrollDirection == PullToRefreshBase.Orientation.VERTICAL ? Gravity.BOTTOM : Gravity.RIGHT;
                }
                // Load in labels
                mPullLabel = context.getString(R.string.pull_to_refresh);
                mRefreshingLabel = context.getString(R.string.refreshing);
                mReleaseLabel = context.getString(R.string.release_to_refresh);
                isBottomLoad = false;
                break;
        }
        // A background is applied only when the attribute resolves to a real drawable.
        if (attrs.hasValue(R.styleable.PullToRefresh_ptrHeaderBackground)) {
            Drawable background = attrs.getDrawable(R.styleable.PullToRefresh_ptrHeaderBackground);
            if (null != background) {
                ViewCompat.setBackground(this, background);
            }
        }
        if (attrs.hasValue(R.styleable.PullToRefresh_ptrHeaderTextAppearance)) {
            TypedValue styleID = new TypedValue();
            // For a style reference, the TypedValue data holds the style resource id passed to
            // setTextAppearance.
            attrs.getValue(R.styleable.PullToRefresh_ptrHeaderTextAppearance, styleID);
            setTextAppearance(styleID.data);
        }
        if (attrs.hasValue(R.styleable.PullToRefresh_ptrSubHeaderTextAppearance)) {
            TypedValue styleID = new TypedValue();
            attrs.getValue(R.styleable.PullToRefresh_ptrSubHeaderTextAppearance, styleID);
        }
        if (attrs.hasValue(R.styleable.PullToRefresh_ptrHeaderTextColor)) {
            ColorStateList colors = attrs.getColorStateList(R.styleable.PullToRefresh_ptrHeaderTextColor);
            if (null != colors) {
                setTextColor(colors);
            }
        }
        // Drawable precedence is: the generic ptrDrawable first, then the mode-specific
        // ptrDrawableEnd or ptrDrawableStart. The deprecated Bottom or Top attribute is read, with
        // a warning, only when the newer name is absent.
        Drawable imageDrawable = null;
        if (attrs.hasValue(R.styleable.PullToRefresh_ptrDrawable)) {
            imageDrawable = attrs.getDrawable(R.styleable.PullToRefresh_ptrDrawable);
        }
        // Check Specific Drawable from Attrs, these overrite the generic
        // drawable attr above
        switch (mode) {
            case PULL_FROM_END:
                if (attrs.hasValue(R.styleable.PullToRefresh_ptrDrawableEnd)) {
                    imageDrawable = attrs.getDrawable(R.styleable.PullToRefresh_ptrDrawableEnd);
                } else if (attrs.hasValue(R.styleable.PullToRefresh_ptrDrawableBottom)) {
                    DeprecatedAttrLogger.warnDeprecated("ptrDrawableBottom", "ptrDrawableEnd");
                    imageDrawable = attrs.getDrawable(R.styleable.PullToRefresh_ptrDrawableBottom);
                }
                break;
            default:
                if (attrs.hasValue(R.styleable.PullToRefresh_ptrDrawableStart)) {
                    imageDrawable = attrs.getDrawable(R.styleable.PullToRefresh_ptrDrawableStart);
                } else if (attrs.hasValue(R.styleable.PullToRefresh_ptrDrawableTop)) {
                    DeprecatedAttrLogger.warnDeprecated("ptrDrawableTop", "ptrDrawableStart");
                    imageDrawable = attrs.getDrawable(R.styleable.PullToRefresh_ptrDrawableTop);
                }
                break;
        }
        // If we don't have a user defined drawable, load the default
        if (null == imageDrawable) {
            try {
                imageDrawable = context.getResources().getDrawable(getDefaultDrawableResId());
            } catch (Resources.NotFoundException ignore) {
            }
            // If we still don't have one, just create a ColorDrawable
            if (null == imageDrawable) {
                imageDrawable = new ColorDrawable(Color.WHITE);
            }
        }
        if (null != imageDrawable) {
            setLoadingDrawable(imageDrawable);
        }
        // Finally update the UI for the modes
        reset();
    }

    /**
     * Changes only existing layout params. The view must already have params, from a parent or set
     * directly, or this fails on null.
     */
    public final void setHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = height;
        requestLayout();
    }

    public final void setWidth(int width) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = width;
        requestLayout();
    }

    /**
     * Size of the inner row along the scroll axis. It returns 0 before the first layout pass.
     */
    public final int getContentSize() {
        switch (mScrollDirection) {
            case HORIZONTAL:
                return mInnerLayout.getWidth();
            default:
                return mInnerLayout.getHeight();
        }
    }

    /**
     * Uses INVISIBLE so the views keep their space. Only views that are currently VISIBLE change,
     * so a GONE image row stays GONE.
     */
    public final void hideAllViews() {
        if (View.VISIBLE == mHeaderText.getVisibility()) {
            mHeaderText.setVisibility(View.INVISIBLE);
        }
        if (View.VISIBLE == mHeaderImageLayout.getVisibility()) {
            mHeaderImageLayout.setVisibility(View.INVISIBLE);
        }
    }

    public void setUserTouchXPosition(float mUserTouchXPosition) {
        this.mUserTouchXPosition = mUserTouchXPosition;
    }

    public final void onPull(float scaleOfLayout) {
        onPullImpl(scaleOfLayout);
    }

    public final void setHeaderScroll(int headerScroll) {
        headerScrollToHeight = headerScroll;
    }

    /**
     * Keeps the inner layout centred in the pulled area and resizes the ellipse view to the scroll distance.
     */
    public final void syncPullEllipseAnimation(int headerScroll) {
        // Centres the inner row in the pulled space. For example, headerScroll -300 with a row 100
        // tall gives (300-100)>>1 = 100 bottom margin and an ellipse 300 tall. Pulls shorter than
        // the row give margin 0. The cast relies on the row's params being margin params.
        ViewGroup.MarginLayoutParams vml = (ViewGroup.MarginLayoutParams) mInnerLayout.getLayoutParams();
        int distance = Math.abs(headerScroll) - mInnerLayout.getHeight();
        distance = distance < 0 ? 0 : distance >> 1;
        vml.bottomMargin = distance;
        mInnerLayout.setLayoutParams(vml);
        pull_ellipse_view.setAssistPoint((int) mUserTouchXPosition);
        ViewGroup.LayoutParams lp = pull_ellipse_view.getLayoutParams();
        lp.height = Math.abs(headerScroll);
        pull_ellipse_view.setLayoutParams(lp);
    }

    /**
     * Shows the ellipse again, which refreshing() hides.
     */
    public final void pullToRefresh() {
        if (null != mHeaderText) {
            mHeaderText.setText(mPullLabel);
        }
        pull_ellipse_view.setVisibility(VISIBLE);
        // Now call the callback
        pullToRefreshImpl();
    }

    public final void refreshing() {
        if (null != mHeaderText) {
            mHeaderText.setText(mRefreshingLabel);
        }
        pull_ellipse_view.setVisibility(GONE);
        // Now call the callback
        refreshingImpl();
        // The time is recorded after refreshingImpl, so the minimum display time counts from when
        // the subclass animation was started.
        loadingAnimationStartTime = System.currentTimeMillis();
    }

    /**
     * Returns the milliseconds still needed to reach the minimum, not a flag. For example, 400 ms
     * after refreshing() it returns 1100. When more than 1500 ms have passed, refreshing() was
     * never called (start time 0), or the clock reads no difference, it returns 0.
     */
    public long isAnimationRunTimeEnough() {
        long mOffset = System.currentTimeMillis() - loadingAnimationStartTime;
        return mOffset > 0 && mOffset <= MINI_DURATION_FOR_ANIMATION ? MINI_DURATION_FOR_ANIMATION - mOffset : 0;
    }

    public final void releaseToRefresh() {
        if (null != mHeaderText) {
            mHeaderText.setText(mReleaseLabel);
        }
        // Now call the callback
        releaseToRefreshImpl();
    }

    /**
     * In end mode only the image row is hidden. Otherwise the row is shown, the update tip is
     * collapsed, and resetImpl lets the subclass restore its idle state.
     */
    public final void reset() {
        if (null != mHeaderText) {
            mHeaderText.setText(mPullLabel);
        }
        if (isBottomLoad) {
            mHeaderImageLayout.setVisibility(GONE);
        } else {
            mHeaderImageLayout.setVisibility(VISIBLE);
            setLastUpdateViewShowOrNot(false);
            // Now call the callback
            resetImpl();
        }
    }

    /**
     * Restores the idle look like reset does, but also forces the header text visible. It calls
     * neither resetImpl nor anything in end mode, so subclass animation state is left as it is.
     */
    public final void pretendReset() {
        if (!isBottomLoad) {
            if (null != mHeaderText) {
                mHeaderText.setText(mPullLabel);
                mHeaderText.setVisibility(VISIBLE);
            }
            mHeaderImageLayout.setVisibility(VISIBLE);
            setLastUpdateViewShowOrNot(false);
        }
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        // Stored only. It appears the next time setLastUpdateViewShowOrNot runs.
        this.tipMsg = label;
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        // Takes effect the next time pullToRefresh, reset or pretendReset applies the label.
        this.mPullLabel = pullLabel;
    }

    @Override
    public final void setLoadingDrawable(Drawable imageDrawable) {
        // In end mode the drawable is ignored. The constructor sets isBottomLoad before calling
        // this, so footers never show a spinner image.
        if (!isBottomLoad) {
            // Set Drawable
            mHeaderImage.setImageDrawable(imageDrawable);
            onLoadingDrawableSet(imageDrawable);
        }
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        this.mRefreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        this.mReleaseLabel = releaseLabel;
    }

    @Override
    public void setTextTypeface(Typeface tf) {
        mHeaderText.setTypeface(tf);
    }

    /**
     * Mirrors hideAllViews by restoring only views that are INVISIBLE. The image row is never
     * restored in end mode.
     */
    public final void showInvisibleViews() {
        if (View.INVISIBLE == mHeaderText.getVisibility()) {
            mHeaderText.setVisibility(View.VISIBLE);
        }
        if (!isBottomLoad && View.INVISIBLE == mHeaderImageLayout.getVisibility()) {
            mHeaderImageLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Callbacks for derivative Layouts
     */

    protected abstract int getDefaultDrawableResId();

    protected abstract void onLoadingDrawableSet(Drawable imageDrawable);

    protected abstract void onPullImpl(float scaleOfLayout);

    protected abstract void pullToRefreshImpl();

    protected abstract void refreshingImpl();

    protected abstract void releaseToRefreshImpl();

    protected abstract void resetImpl();

    protected abstract void stopLoadingAnim();

    /**
     * @see TextView#setTextAppearance(Context, int)
     */
    @SuppressWarnings("deprecation")
    private void setTextAppearance(int appearance) {
        if (mHeaderText != null) {
            mHeaderText.setTextAppearance(getContext(), appearance);
        }
    }

    /**
     * @see TextView#setTextColor(ColorStateList)
     */
    private void setTextColor(ColorStateList color) {
        if (mHeaderText != null) {
            mHeaderText.setTextColor(color);
        }
    }

    /**
     * Stays false while the text-size animation is still running, even though the tip is already
     * VISIBLE.
     */
    public boolean isUpdateTipTxVisible() {
        return View.VISIBLE == updateTipTx.getVisibility() && updateTipAnimationEnd;
    }

    /**
     * Re-applies the background colour for the current skin mode on every call, so a theme change
     * shows up the next time the tip is shown or hidden.
     */
    private void setUpdataTipTxVisible(int visibility) {
        updateTipTx.setVisibility(visibility);
        boolean isDefaultMode = SkinChangeHelper.getInstance().isDefaultMode();
        updateTipTx.setBackgroundResource(isDefaultMode ? R.color.theme_page_bg_FAFAFA_dmodel
                : R.color.theme_page_bg_FAFAFA_night);
    }

    /**
     * Always refreshes the tip text first and cancels any pending slide animation. Showing snaps
     * the tip to updateTipHeight, then grows its text over 300 ms. Hiding shrinks the tip's height
     * to 0 and then hides it; it also puts the refresh row back in place and makes it visible,
     * undoing the slide animation's end state.
     */
    public void setLastUpdateViewShowOrNot(boolean isShow) {
        updateTipTx.setText(tipMsg == null ? "" : tipMsg);
        if (null != animatorSet) {
            animatorSet.cancel();
            animatorSet = null;
        }
        if (isShow) {
            setUpdataTipTxVisible(View.VISIBLE);
            setVisibleHeight(updateTipHeight);
            smoothZoomTo(300);
        } else {
            smoothScrollTo(0);
            refreshLayout.setTranslationY(0);
            refreshLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Slides the tip up from 200 px below while the refresh row slides 200 px up, over 400 ms. The
     * curve's control value above 1 overshoots slightly. When the animation ends, the row is
     * hidden and both translations are zeroed, leaving the tip where the row was.
     */
    private void animationShowUpdateTipTx() {
        updateTipTx.setTranslationY(200);
        setUpdataTipTxVisible(View.VISIBLE);
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(updateTipTx, "translationY", 200, 0);
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(refreshLayout, "translationY", 0, -200);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(oa1, oa2);
        animatorSet.setDuration(400);
        animatorSet.setInterpolator(PathInterpolatorCompat.create(0.23f, 0.66f, 0.37f, 1.19f));
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                stopLoadingAnim();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                refreshLayout.setVisibility(INVISIBLE);
                refreshLayout.setTranslationY(0);
                updateTipTx.setTranslationY(0);
            }
        });
        animatorSet.start();
    }

    /**
     * Animates the tip's text size from 2 to 15 dip with an ease-in-out curve. Its start also
     * stops the subclass's loading animation. Below API 11 the tip only becomes visible, and the
     * end flag is left unchanged.
     */
    private void smoothZoomTo(final int duration) {
        setUpdataTipTxVisible(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ValueAnimator animator = ValueAnimator.ofFloat(2, 15);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(duration).start();
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        float value = (float) animation.getAnimatedValue();
                        updateTipTx.setTextSize(TypedValue.COMPLEX_UNIT_DIP, value);
                    }
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    updateTipAnimationEnd = false;
                    stopLoadingAnim();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    updateTipAnimationEnd = true;
                }
            });
            animator.start();
        }
    }

    /**
     * Animates the tip's layout height from its current value to y over 100 ms, hiding the tip at
     * the end only when y is 0. It does nothing below API 11.
     */
    private void smoothScrollTo(final int y) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), y);
            animator.setDuration(100);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        setVisibleHeight((Integer) animation.getAnimatedValue());
                    }
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (y == 0) {
                        setUpdataTipTxVisible(GONE);
                    }
                }
            });
            animator.start();
        }
    }

    public void setVisibleHeight(int height) {
        // Clamps negative values to 0, for example -5 becomes 0. This also means the negative
        // MATCH_PARENT and WRAP_CONTENT constants can never be set here.
        if (height < 0)
            height = 0;
        ViewGroup.LayoutParams lp = updateTipTx.getLayoutParams();
        lp.height = height;
        updateTipTx.setLayoutParams(lp);
    }

    public int getVisibleHeight() {
        // Returns the height last set in the layout params, not the measured height, so
        // smoothScrollTo starts from the last value set.
        return updateTipTx.getLayoutParams().height;
    }
}
