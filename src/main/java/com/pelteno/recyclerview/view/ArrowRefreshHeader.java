/*
 * Pull-to-refresh header view that shows a wrapped layout by changing its height and negative top
 * margin, driven by a list's touch callbacks through the RefreshHeader methods. onMove follows the
 * finger, picks a pull frame image by distance and switches the tip between pull and release text.
 * onRelease either starts refreshing (state 2, a looping AnimationDrawable) or collapses the
 * header. refreshComplete shows a result tip whose text size grows; the header then collapses at
 * once or after a delay, and reaching zero height in state 3 returns it to state 0. The state
 * field, the two ValueAnimators and the hideReady flag are shared by these paths, and onMove
 * ignores input while either animator runs.
 */
package com.pelteno.recyclerview.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.IntRange;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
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

import app.refresh.view.ViewCompatHelper;

import com.pelteno.pulltorefresh.PullBezier2View;
import com.kg.v1.skin.SkinChangeHelper;
import com.kuaigeng.commonview.R;

import refresh.RefreshHeader;

import org.solvetra.qskinloader.SkinManager;

import app.util2.AppInfo;
import video.yixia.tv.lab.system.UIUtils;

public class ArrowRefreshHeader extends LinearLayout implements RefreshHeader {

    protected PullBezier2View bezierView;
    protected FrameLayout refreshHeadLayout;
    protected LinearLayout refreshLayout;
    protected TextView updateTipText;
    // 0: pulling, 1: release to refresh, 2: refreshing, 3: showing refresh result
    private int state = 0;
    private TextView pullTipText;
    private String pullTip;
    private String releaseTip;
    private String refreshingTip;
    private String refreshTip;

    private FrameLayout headerContainer;

    private AnimatorListenerAdapter textSizeListener;
    private ValueAnimator.AnimatorUpdateListener heightUpdateListener;
    /**
     * Horizontal touch position, passed to the bezier view as its assist point on each height
     * change while pulling.
     */
    private float userTouchX;
    private ValueAnimator heightAnimator;
    private VisibleHeightListener endListener;
    private int headerHeight;
    /**
     * Set only when startRefreshAnim actually started an AnimationDrawable; stopFrameAnim does
     * nothing while it is false.
     */
    private boolean animRunning;

    /**
     * Pull frames indexed by updateFrameImage from the pull distance.
     */
    private int[] frameResIds = {R.mipmap.kg_pull_refresh_0000, R.mipmap.kg_pull_refresh_0001, R.mipmap.kg_pull_refresh_0002,
            R.mipmap.kg_pull_refresh_0003, R.mipmap.kg_pull_refresh_0004, R.mipmap.kg_pull_refresh_0005,
            R.mipmap.kg_pull_refresh_0006, R.mipmap.kg_pull_refresh_0007, R.mipmap.kg_pull_refresh_0008,
            R.mipmap.kg_pull_refresh_0009, R.mipmap.kg_pull_refresh_0010, R.mipmap.kg_pull_refresh_0011,
            R.mipmap.kg_pull_refresh_0012, R.mipmap.kg_pull_refresh_0013, R.mipmap.kg_pull_refresh_0014,
            R.mipmap.kg_pull_refresh_0015, R.mipmap.kg_pull_refresh_0016, R.mipmap.kg_pull_refresh_0017,
            R.mipmap.kg_pull_refresh_0018, R.mipmap.kg_pull_refresh_0019, R.mipmap.kg_pull_refresh_0020,
            R.mipmap.kg_pull_refresh_0021, R.mipmap.kg_pull_refresh_0022, R.mipmap.kg_pull_refresh_0023, R.mipmap.kg_pull_refresh_0024};
    /**
     * Resource last applied to cycleImage, so the image is only reset when the chosen frame
     * changes.
     */
    private int lastFrameRes;
    private ImageView cycleImage;

    private AnimationDrawable frameDrawable;

    /**
     * Stays -1 until first needed, then holds 6dp in pixels, the distance over which
     * updateFrameImage steps through 12 frames.
     */
    private int frameStepPx = -1;
    /**
     * headerHeight plus the container's top, updated only by non-animated moves and read by
     * updateFrameImage.
     */
    private int contentTop;
    private float releaseThreshold;
    /**
     * False while a result tip waits to be auto-hidden; setting it true turns a pending
     * autoHideRunnable into a no-op.
     */
    private boolean hideReady = true;
    private ValueAnimator textSizeAnimator;
    private int tipHeight;
    private Runnable autoHideRunnable;

    public ArrowRefreshHeader(Context context) {
        super(context);
        initViews();
    }

    public ArrowRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public int getState() {
        return state;
    }

    /**
     * Runs the entry actions for the new state and then records it; a call with the current state
     * does nothing. Several methods assign state directly to skip these actions.
     */
    private void setState(int state) {
        if (state == this.state) {
            return;
        }
        switch (state) {
            case 0:
                setPullRefreshStateTip(pullTip);
                resetHeader();
                stopFrameAnim();
                break;
            case 1:
                if (this.state != 1) {
                    setPullRefreshStateTip(releaseTip);
                }
                break;
            case 2:
                bezierView.setVisibility(INVISIBLE);
                setPullRefreshStateTip(refreshingTip);
                // resetHeader clears animRunning, so startRefreshAnim below does not return early.
                resetHeader();
                startRefreshAnim();
                break;
            case 3:
                setPullRefreshStateTip(releaseTip);
                settleHeader(true, false);
                break;
        }
        this.state = state;
    }

    public void setUserTouchXPosition(float x) {
        userTouchX = x;
    }

    @Override
    public int getVisibleHeight() {
        // Visible height is the container height plus its top margin. For example, after initViews
        // the height is WRAP_CONTENT and the margin is -headerHeight, so the last branch gives
        // headerHeight - headerHeight = 0.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContainer.getLayoutParams();
        int visibleHeight;
        if (lp.topMargin >= 0) {
            if (lp.height <= 0) {
                // Replaces a non-pixel height in the params with headerHeight so the sum is in
                // pixels; the params are not re-applied here.
                lp.height = headerHeight;
            }
            visibleHeight = lp.height + lp.topMargin;
        } else if (lp.height > 0) {
            visibleHeight = lp.height + lp.topMargin;
        } else {
            visibleHeight = headerHeight + lp.topMargin;
        }
        return visibleHeight;
    }

    /**
     * Heights below headerHeight hide the rest with a negative top margin, and taller heights
     * stretch the container. With headerHeight 120, height 50 gives margin -70, and height 200
     * gives height 200 with margin 0.
     */
    private void setVisibleHeight(@IntRange(from = 0, to = Integer.MAX_VALUE) int height) {
        if (height < 0) {
            height = 0;
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContainer.getLayoutParams();
        int offset = height - headerHeight;
        if (offset >= 0) {
            lp.height = height;
            lp.setMargins(0, 0, 0, 0);
        } else {
            if (lp.height > headerHeight) {
                lp.height = headerHeight;
            }
            lp.setMargins(0, offset, 0, 0);
        }
        headerContainer.setLayoutParams(lp);

        // While pulling, the spinner layout is centred in the extra space and the bezier view is
        // stretched to the full height. For example, height 200 with an 80px spinner layout gives
        // a bottom margin of 60.
        if (state < 2) {
            MarginLayoutParams refreshLP = (MarginLayoutParams) refreshHeadLayout.getLayoutParams();
            offset = Math.abs(height) - refreshHeadLayout.getHeight();
            refreshLP.bottomMargin = offset < 0 ? 0 : offset >> 1;
            refreshHeadLayout.setLayoutParams(refreshLP);

            bezierView.setAssistPoint((int) userTouchX);
            ViewGroup.LayoutParams bezierLp = bezierView.getLayoutParams();
            bezierLp.height = height;
            if (bezierLp.height > 0) {
                bezierView.onVisibilityChanged(bezierView, VISIBLE);
            }
            bezierView.setLayoutParams(bezierLp);
        } else {
            if (state == 2) {
                bezierView.setVisibility(INVISIBLE);
            }
            MarginLayoutParams refreshLP = (MarginLayoutParams) refreshHeadLayout.getLayoutParams();
            refreshLP.bottomMargin = 0;
            refreshHeadLayout.setLayoutParams(refreshLP);
        }

        // Collapsing to zero after a result goes back to state 0 through setState, which restores
        // the pull tip and stops the frame animation.
        if (height == 0 && state == 3) {
            setState(0);
        }
    }

    public void setRefreshTip(String tip) {
        refreshTip = tip;
    }

    public void setTipTexts(String pullTip, String releaseTip, String refreshingTip) {
        this.pullTip = pullTip;
        this.releaseTip = releaseTip;
        this.refreshingTip = refreshingTip;
    }

    public void setTipResIds(@StringRes int pullTipStringId, @StringRes int releaseTipStringId, @StringRes int refreshingTipStringId) {
        Context context = getContext();
        if (context != null) {
            Resources rs = context.getResources();
            pullTip = rs.getString(pullTipStringId);
            releaseTip = rs.getString(releaseTipStringId);
            refreshingTip = rs.getString(refreshingTipStringId);
        }
    }

    @Override
    public View getHeaderView() {
        return this;
    }

    @Override
    public int getHeaderMeasuredHeight() {
        return headerHeight;
    }

    @Override
    public void refreshComplete() {
        setState(3);
    }

    @Override
    public void setTouchXPosition(float x) {
        setUserTouchXPosition(x);
    }

    @Override
    public void setListView(View listView) {
    }

    @Override
    public void finishRefresh(boolean isSuccess) {
        // State is assigned directly so that setState's result-tip animation is skipped. The
        // animated collapse then ends at height 0 in state 3, which resets the header to state 0.
        state = 3;
        settleHeader(false, true);
    }

    @Override
    public void onReset() {
        // Changes only the state and tip text, without setState's side effects; onMove calls this
        // and onPrepare on every move, depending on which side of headerHeight the header is.
        if (state != 0) {
            state = 0;
            setPullRefreshStateTip(pullTip);
        }
    }

    @Override
    public void onPrepare() {
        if (state != 1) {
            state = 1;
            setPullRefreshStateTip(releaseTip);
        }
    }

    @Override
    public void onRefreshing() {
        // A visible result tip is first dropped with an immediate collapse. The height is then set
        // to exactly headerHeight while the state is still below 2, so the bezier view and spinner
        // layout get sized before setState(2) starts the refresh animation.
        if (state != 2) {
            if (updateTipText.getVisibility() == VISIBLE) {
                settleHeader(false, false);
            }
            if (animRunning) {
                stopFrameAnim();
            }
            setVisibleHeight(headerHeight);
            setState(2);
        }
    }

    @Override
    public boolean onMove(float deltaY, float scaleY, boolean isAnim, long animDuration) {

        // Acts only when the header is already showing or the finger moves down, and returns true
        // when the header used the move. While refreshing, the height still follows the finger but
        // false is returned.
        if (getVisibleHeight() > 0 || deltaY > 0) {

            // Moves are swallowed while a height or tip animation runs, so touch input and the
            // animation don't both drive the layout.
            if ((heightAnimator != null && heightAnimator.isRunning())
                    || (textSizeAnimator != null && textSizeAnimator.isRunning())) {
                return true;
            }

            // Pulling again while a result tip shows: above headerHeight the move is swallowed.
            // Otherwise the pending auto-hide is cancelled, the tip is hidden and the header
            // returns to pulling.
            if (state == 3) {
                if (getVisibleHeight() > headerHeight) {
                    return true;
                }
                hideReady = true;
                if (autoHideRunnable != null) {
                    removeCallbacks(autoHideRunnable);
                }
                updateTipText.setText(refreshTip != null ? refreshTip : "");
                setUpdataTipTxVisible(GONE);
                state = 0;
            }

            if (isAnim) {
                animateVisibleHeight((int) deltaY + getVisibleHeight());
            } else {
                setVisibleHeight((int) deltaY + getVisibleHeight());
                // getTop comes from the last layout pass, not from the params just set.
                contentTop = headerHeight + headerContainer.getTop();
            }

            if (state <= 1) {
                UIUtils.setViewVisibility(bezierView, VISIBLE);
                if (refreshHeadLayout.getVisibility() != VISIBLE) {
                    refreshHeadLayout.setVisibility(VISIBLE);
                    stopFrameAnim();
                }
                updateTipText.setText(refreshTip != null ? refreshTip : "");
                setUpdataTipTxVisible(GONE);
                if (!hideReady) {
                    hideReady = false;
                    if (autoHideRunnable != null) {
                        removeCallbacks(autoHideRunnable);
                    }
                }
                updateFrameImage();
                // Reaching headerHeight switches to the release tip, and dropping below it
                // switches back to the pull tip.
                if (getVisibleHeight() >= headerHeight) {
                    onPrepare();
                } else {
                    onReset();
                }
                return true;
            } else if (state == 2) {
            }

            if (state == 3 && updateTipText.getVisibility() == VISIBLE) {
                hideImmediately();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onRelease() {
        // Height is read before any state change. With headerHeight 120, a release at 150 in state
        // 1 starts refreshing, animates from 150 to 120 and returns true. A release at 100
        // animates to 0 in state 0 and returns false. A release while refreshing at or below
        // headerHeight leaves the height as it is.
        int height = getVisibleHeight();
        boolean refreshing = false;
        if (getVisibleHeight() > headerHeight && state < 2) {
            setState(2);
            refreshing = true;
        }
        if (state == 2 && height > headerHeight) {
            animateVisibleHeight(headerHeight);
        }
        if (state != 2) {
            state = 0;
            animateVisibleHeight(0);
        }
        return refreshing;
    }

    @Override
    public void hideImmediately() {
        // Setting state 3 first makes setVisibleHeight(0) below call setState(0), so the header
        // ends in state 0 with its pull tip and animation reset. Setting hideReady to true turns
        // an already-posted auto-hide into a no-op.
        state = 3;
        hideReady = true;
        if (autoHideRunnable != null) {
            removeCallbacks(autoHideRunnable);
        }
        // Cancelling runs VisibleHeightListener.onAnimationEnd, which first jumps to the old
        // target before the height is forced to 0.
        if (heightAnimator != null && heightAnimator.isRunning()) {
            heightAnimator.cancel();
        }
        if (textSizeAnimator != null && textSizeAnimator.isRunning()) {
            textSizeAnimator.cancel();
        }
        setVisibleHeight(0);
        setUpdataTipTxVisible(INVISIBLE);
    }

    protected void setUpdataTipTxVisible(int visibility) {
        if (updateTipText != null) {
            updateTipText.setVisibility(visibility);
            // 适配夜间模式
            boolean isDefaultMode = SkinChangeHelper.getInstance().isDefaultMode();
            updateTipText.setBackgroundResource(isDefaultMode ? R.color.theme_page_bg_FAFAFA_dmodel : R.color.theme_page_bg_FAFAFA_night);
        }
    }

    /**
     * With animation, shows the result tip and animates its text; the animator's end listener then
     * schedules the collapse. Without animation, hides the tip and collapses either now
     * (smoothSettle false) or over 300 ms.
     */
    private void settleHeader(boolean isNeedAnimation, boolean smoothSettle) {
        if (isNeedAnimation) {
            updateTipText.setText(refreshTip != null ? refreshTip : "");
            setUpdataTipTxVisible(VISIBLE);
            animateTextSize(300);
        } else {
            setUpdataTipTxVisible(GONE);
            stopFrameAnim();
            if (smoothSettle) {
                animateVisibleHeight(0);
            } else {
                setVisibleHeight(0);
            }
        }
    }

    /**
     * Called from both constructors, so subclass overrides of this method and of getHeaderLayoutId
     * run before any subclass field initializers.
     */
    protected void initViews() {

        headerContainer = (FrameLayout) LayoutInflater.from(getContext()).inflate(getHeaderLayoutId(), null);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(headerContainer, lp);
        setGravity(Gravity.BOTTOM);

        refreshHeadLayout = (FrameLayout) findViewById(R.id.bb_refresh_head_ly);
        refreshLayout = (LinearLayout) findViewById(R.id.refresh_layout);
        pullTipText = (TextView) findViewById(R.id.pull_to_refresh_text);
        cycleImage = (ImageView) refreshHeadLayout.findViewById(R.id.pull_down_refresh_cycle_img);
        updateTipText = (TextView) findViewById(R.id.update_tip_tx);
        bezierView = (PullBezier2View) findViewById(R.id.pull_ellipse_view);

        // headerHeight is the natural height of the inflated layout. The -headerHeight top margin
        // then hides it entirely, so getVisibleHeight starts at 0.
        measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        headerHeight = getMeasuredHeight();

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headerContainer.getLayoutParams();
        layoutParams.setMargins(0, -headerHeight, 0, 0);

        refreshHeadLayout.measure(0, 0);

        float margin6dp = getResources().getDimension(R.dimen.margin_6);
        // Pull positions between releaseThreshold and headerHeight step through frames in
        // updateFrameImage.
        releaseThreshold = headerHeight - margin6dp;

        Context context = getContext();
        pullTip = context.getResources().getString(R.string.pull_to_refresh);
        releaseTip = context.getResources().getString(R.string.release_to_refresh);
        refreshingTip = context.getResources().getString(R.string.refreshing);
        pullTipText.setText(pullTip);
        // The refresh layout's measured height sets both the bezier view's minimum full-colour
        // height and the result tip's height.
        int[] wh = UIUtils.measureView(refreshLayout);
        bezierView.setMiniFullColorHeight(wh[1]);
        ViewGroup.LayoutParams tipLp = updateTipText.getLayoutParams();
        if (tipLp != null) {
            tipLp.height = wh[1];
            tipHeight = tipLp.height;
            updateTipText.setLayoutParams(tipLp);
        }


    }

    protected int getHeaderLayoutId() {
        return R.layout.bb_listview_header_v2;
    }

    private void setPullRefreshStateTip(String text) {
        if (pullTipText != null) {
            pullTipText.setText(text == null ? "" : text);
        }
    }

    /**
     * Picks a frame from contentTop: index 10 above headerHeight, index 24 at or below
     * releaseThreshold, and in between it counts down 12 frames per frameStepPx. For example, with
     * headerHeight 120, releaseThreshold 102 and frameStepPx 18, contentTop 111 gives 24 -
     * floor(12*9/18) = 18, and 120 gives 12.
     */
    private void updateFrameImage() {
        int arrayIndex = 0;
        if (contentTop > headerHeight) {
            arrayIndex = 10;
        } else if (contentTop > releaseThreshold) {
            if (frameStepPx == -1) {
                frameStepPx = AppInfo.dpToPx(getContext(), 6);
            }
            arrayIndex = 24 - (int) Math.floor(12 * (contentTop - releaseThreshold) / frameStepPx);
        } else {
            arrayIndex = 24;
        }
        int frameIndex = frameResIds[arrayIndex];
        if (frameIndex > 0) {
            if (lastFrameRes != frameIndex) {
                cycleImage.setImageResource(frameIndex);
                lastFrameRes = frameIndex;
            }
        }
    }

    /**
     * Cuts the name at its first dot and looks the rest up as a mipmap in pkgName, so "frame.png"
     * looks up "frame". Returns -1 for an empty name or a name without a dot; getIdentifier gives
     * 0 when no such resource exists.
     */
    private int getMipmapId(String fileName, Resources res, String pkgName) {
        int resId = -1;
        if (!TextUtils.isEmpty(fileName) && fileName.contains(".")) {
            String resName = fileName.substring(0, fileName.indexOf("."));
            resId = res.getIdentifier(resName, "mipmap", pkgName);
        }
        return resId;
    }

    private void startRefreshAnim() {
        if (animRunning) {
            return;
        }
        if (refreshHeadLayout.getVisibility() != VISIBLE) {
            refreshHeadLayout.setVisibility(VISIBLE);
        }

        //加载皮肤,刷新皮肤到对应的控件上
        SkinManager.with(cycleImage)
                .setViewAttrs("src", R.drawable.pull_down_refreshing_anim_dmodel)
                .applySkin(false);

        // The skin call above sets the image first, so the drawable read here is the skinned one.
        // If it is not an AnimationDrawable, animRunning stays false and nothing plays.
        if (cycleImage.getDrawable() instanceof AnimationDrawable) {
            frameDrawable = (AnimationDrawable) cycleImage.getDrawable();
            // A hardware layer is used only while the frames play; resetHeader and stopFrameAnim
            // switch it back off.
            ViewCompatHelper.setLayerType(cycleImage, View.LAYER_TYPE_HARDWARE);
            if (frameDrawable != null) {
                frameDrawable.start();
            }
            animRunning = true;
        }
    }

    /**
     * Unlike stopFrameAnim, this clears animRunning whether or not an animation was started, and
     * it hides the spinner layout; INVISIBLE keeps the layout's space.
     */
    private void resetHeader() {
        if (cycleImage.getDrawable() instanceof AnimationDrawable) {
            frameDrawable = (AnimationDrawable) cycleImage.getDrawable();
            if (frameDrawable != null) {
                frameDrawable.stop();
            }
            ViewCompatHelper.setLayerType(cycleImage, View.LAYER_TYPE_NONE);
        }
        animRunning = false;
        if (refreshHeadLayout.getVisibility() == VISIBLE) {
            refreshHeadLayout.setVisibility(INVISIBLE);
        }
    }

    private void stopFrameAnim() {
        if (animRunning) {
            if (cycleImage.getDrawable() instanceof AnimationDrawable) {
                frameDrawable = (AnimationDrawable) cycleImage.getDrawable();
                if (frameDrawable != null) {
                    frameDrawable.stop();
                }
                ViewCompatHelper.setLayerType(cycleImage, View.LAYER_TYPE_NONE);
            }
            animRunning = false;
        }
    }

    /**
     * The animator and its listeners are built once and reused, with only the duration changing
     * per call. The text grows from 2 to 15 dip.
     */
    protected void animateTextSize(int animationDuration) {

        if (textSizeAnimator != null && textSizeAnimator.isRunning()) {
            textSizeAnimator.cancel();
        }

        if (textSizeAnimator == null) {
            textSizeAnimator = ValueAnimator.ofFloat(2f, 15f);
            textSizeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            textSizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    updateTipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (Float) animation.getAnimatedValue());
                }
            });

            if (textSizeListener == null) {
                textSizeListener = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        hideReady = false;
                        stopFrameAnim();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        resetHeader();
                        if (autoHideRunnable == null) {
                            autoHideRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    if (!hideReady) {
                                        settleHeader(false, true);
                                        hideReady = true;
                                    }
                                }
                            };
                        }
                        // If the header is pulled past headerHeight when the text finishes, it
                        // collapses at once. Otherwise autoHideRunnable collapses it after 1500
                        // ms, unless hideImmediately or a new pull set hideReady to true in the
                        // meantime.
                        if (getVisibleHeight() > headerHeight) {
                            settleHeader(false, true);
                            hideReady = true;
                        } else {
                            postDelayed(autoHideRunnable, 1500);
                        }
                    }
                };
            }
            textSizeAnimator.addListener(textSizeListener);
        }


        textSizeAnimator.setDuration(animationDuration);
        textSizeAnimator.start();
    }

    /**
     * Cancelling either animator runs its end listener, and the text listener may post
     * autoHideRunnable, so callbacks are removed again after hideImmediately.
     */
    public void stopAndHide() {
        if (textSizeAnimator != null && textSizeAnimator.isRunning()) {
            textSizeAnimator.cancel();
        }
        if (heightAnimator != null && heightAnimator.isRunning()) {
            heightAnimator.cancel();
        }
        hideImmediately();
        if (autoHideRunnable != null) {
            removeCallbacks(autoHideRunnable);
        }
    }

    /**
     * One animator and one pair of listeners are reused, and the null checks keep listeners from
     * being added twice. Cancelling a running animation snaps to its old target through
     * VisibleHeightListener, and the new run goes from there to target in 300 ms.
     */
    private void animateVisibleHeight(int target) {
        if (heightAnimator != null && heightAnimator.isRunning()) {
            heightAnimator.cancel();
        }

        if (heightAnimator == null) {
            heightAnimator = new ValueAnimator();
        }

        if (endListener == null) {
            endListener = new VisibleHeightListener();
            heightAnimator.addListener(endListener);
        }

        if (heightUpdateListener == null) {
            heightUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setVisibleHeight((Integer) animation.getAnimatedValue());
                }
            };
            heightAnimator.addUpdateListener(heightUpdateListener);
        }

        heightAnimator.setIntValues(getVisibleHeight(), target);
        heightAnimator.setDuration(300);

        endListener.setTargetHeight(target);
        heightAnimator.start();
    }

    /**
     * Sets the exact target when the animation ends or is cancelled, since a cancelled run stops
     * short of it.
     */
    public class VisibleHeightListener extends AnimatorListenerAdapter {

        private int targetHeight;

        public void setTargetHeight(int targetHeight) {
            this.targetHeight = targetHeight;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            setVisibleHeight(targetHeight);
        }
    }
}
