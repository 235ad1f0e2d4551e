/*
 * A pull-to-refresh header for an LRecyclerView. It grows with the user's drag, draws a curved
 * pull view and a frame-by-frame pull icon, and has a deeper pull zone that posts
 * WeatherRefreshEvents instead of starting a normal refresh. The list drives it through the
 * RefreshHeader callbacks: onMove turns drag deltas into setVisibleHeight or animateVisibleHeight
 * calls, onRelease chooses between refreshing, the weather action and collapsing, and
 * refreshComplete or finishRefresh end a refresh. The state field moves through the four STATE_
 * constants, and most steps branch on it. Visible height is stored in the container's top margin
 * and height, and two reusable animators plus a delayed hide runnable share that state.
 */
package com.pelteno.recyclerview.weather;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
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

import com.pelteno.pulltorefresh.PullBezier2View;
import com.pelteno.recyclerview.LRecyclerView;
import com.kg.v1.skin.SkinChangeHelper;
import com.kuaigeng.commonview.R;

import org.greenrobot.eventbus.EventBus;
import org.solvetra.qskinloader.SkinManager;

import app.util2.AppInfo;
import video.yixia.tv.lab.system.UIUtils;
import app.refresh.view.ViewCompatHelper;

/**
 * The header is this bottom-gravity LinearLayout wrapping one inflated FrameLayout container, and
 * getHeaderView returns the layout itself.
 */
public class RefreshWeatherHeader extends LinearLayout implements refresh.RefreshHeader {
    private WeatherView weatherView;

    /**
     * The numeric order of the STATE_ values matters, because code compares them with < and <= as
     * well as ==.
     */
    private int state = STATE_NORMAL;

    /**
     * Used only as the base of the height animation's duration: 180 + 120 gives 300 ms.
     */
    private final static int ROTATE_ANIM_DURATION = 180;

    public final static int STATE_NORMAL = 0;
    public final static int STATE_RELEASE_TO_REFRESH = 1;
    public final static int STATE_REFRESHING = 2;
    public final static int STATE_REFRESHING_END = 3;

    protected LinearLayout refreshLayout;
    protected FrameLayout refreshHeadLayout;
    protected TextView updateTipText;
    protected PullBezier2View pullBezierView;

    private TextView pullToRefreshText;
    private ImageView pullDownImage;

    private int headerHeight;
    private int tipHeight;


    /**
     * Pulls at or above this height, but below startWeatherHeight, arm a normal refresh through
     * onPrepare.
     */
    float startRefreshHeight;

    /**
     * Heights strictly between this and endWeatherHeight show weatherTip as the state label.
     */
    float startWeatherHeight;

    /**
     * Pulls at or above this height arm the weather action and post a TYPE_FIRST event.
     */
    float endWeatherHeight;

    private String pullTip;
    private String releaseTip;
    private String refreshingTip;
    private String releaseWeatherTip;
    private String weatherTip;

    /**
     * 25 frames, indexed 0 to 24 by updatePullImage.
     */
    private int[] frameResIds = new int[]{R.mipmap.kg_pull_refresh_0000, R.mipmap.kg_pull_refresh_0001, R.mipmap.kg_pull_refresh_0002,
            R.mipmap.kg_pull_refresh_0003, R.mipmap.kg_pull_refresh_0004, R.mipmap.kg_pull_refresh_0005,
            R.mipmap.kg_pull_refresh_0006, R.mipmap.kg_pull_refresh_0007, R.mipmap.kg_pull_refresh_0008,
            R.mipmap.kg_pull_refresh_0009, R.mipmap.kg_pull_refresh_0010, R.mipmap.kg_pull_refresh_0011,
            R.mipmap.kg_pull_refresh_0012, R.mipmap.kg_pull_refresh_0013, R.mipmap.kg_pull_refresh_0014,
            R.mipmap.kg_pull_refresh_0015, R.mipmap.kg_pull_refresh_0016, R.mipmap.kg_pull_refresh_0017,
            R.mipmap.kg_pull_refresh_0018, R.mipmap.kg_pull_refresh_0019, R.mipmap.kg_pull_refresh_0020,
            R.mipmap.kg_pull_refresh_0021, R.mipmap.kg_pull_refresh_0022, R.mipmap.kg_pull_refresh_0023,
            R.mipmap.kg_pull_refresh_0024};


    /**
     * The header height plus the container's top, recorded only on non-header moves. It selects
     * the pull frame.
     */
    private int scrollOffset;

    private float userTouchX = 0;


    /**
     * 6 dp converted to pixels on first use. -1 means it has not been computed yet.
     */
    private int cachedDipOffset = -1;

    /**
     * The last frame resource applied, so an unchanged frame is not set again.
     */
    private int currentImageRes;

    /**
     * Lower edge of the band in which pull frames are interpolated. It equals headerHeight minus
     * the margin_6 dimension.
     */
    private float hideThreshold;


    private String refreshTip;
    /**
     * Set to false when the completion tip starts animating. The delayed hide runnable collapses
     * the header only while it is still false, so setting it to true cancels that collapse.
     */
    private boolean tipShown = true;

    private LRecyclerView listView;

    public RefreshWeatherHeader(Context context) {
        super(context);
        initViews();
    }

    public RefreshWeatherHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private FrameLayout headerContainer;


    private AnimationDrawable animationDrawable;
    private boolean animationRunning;
    private ValueAnimator refreshAnimator;
    private ValueAnimator heightAnimator;

    /**
     * Set once a pull at or above endWeatherHeight has a distance over 500. It stops further
     * TYPE_FIRST posts and makes onRelease take the weather path.
     */
    private boolean releaseTriggered = false;


    private HeightResetListener heightResetListener;
    private ValueAnimator.AnimatorUpdateListener heightUpdateListener;
    private AnimatorListenerAdapter endAnimatorListener;
    private Runnable hideRunnable;

    /**
     * A what of -1 posts a TYPE_SECOND/TYPE_SECOND event. onRelease queues it 310 ms after a
     * weather release.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == -1) {
                EventBus.getDefault().post(new WeatherRefreshEvent(getContext(), WeatherRefreshEvent.TYPE_SECOND, WeatherRefreshEvent.TYPE_SECOND));
            }
        }
    };

    public int getState() {
        return state;
    }

    /**
     * Does nothing if the state is unchanged. Otherwise it runs the entry steps of the new state
     * and records the state last, so those steps still see the old value in this.state.
     */
    private void setState(int state) {
        if (state == this.state) return;
        switch (state) {
            case STATE_NORMAL: {
                if (weatherView != null) {
                    weatherView.updateViews();
                    // Each return to normal rereads the cache and picks the tip strings for the
                    // view's current mode, so the next pull shows fresh data.
                    weatherTip = getResources().getString(weatherView.isWeatherMode() ? R.string.refresh_weather_txt : R.string.refresh_calender_txt);
                    releaseWeatherTip = getResources().getString(weatherView.isWeatherMode() ? R.string.release_to_weather_txt : R.string.release_to_calender_txt);
                }
                setPullRefreshStateTip(pullTip);
                stopRefreshAnimation();
                stopDrawableIfRunning();
            }
            break;
            case STATE_RELEASE_TO_REFRESH: {
                if (this.state != STATE_RELEASE_TO_REFRESH) {
                    setPullRefreshStateTip(releaseTip);
                }
            }

            break;
            case STATE_REFRESHING: {
                pullBezierView.setVisibility(INVISIBLE);
                setPullRefreshStateTip(refreshingTip);
                stopRefreshAnimation();
                startRefreshAnimation();
            }

            break;
            case STATE_REFRESHING_END: {
                setPullRefreshStateTip(releaseTip);
                // Shows the completion tip and animates its text. The collapse follows later from
                // that animator's end listener.
                applyRefreshEnd(true, false);
            }
            break;
            default:
        }
        this.state = state;
    }

    public void setUserTouchXPosition(float touchX) {
        userTouchX = touchX;
    }
    @Override
    public int getVisibleHeight() {
        // Visible height is read back from the layout params. With topMargin >= 0 it is height
        // plus margin; a height <= 0, such as WRAP_CONTENT, is first replaced by headerHeight.
        // With a negative margin it is headerHeight plus margin, floored at 0. For example,
        // headerHeight 200 and topMargin -150 give 50.
        LinearLayout.LayoutParams lp = (LayoutParams) headerContainer.getLayoutParams();
        int height = 0;
        if (lp.topMargin >= 0) {
            if (lp.height <= 0) {
                lp.height = headerHeight;
            }
            int headerHeightOffset = lp.height;
            height = headerHeightOffset + lp.topMargin;
        } else {
            height = headerHeight + lp.topMargin;
            if (height < 0) {
                height = 0;
            }
        }
        return height;
    }
    /**
     * Heights at or above headerHeight stretch the container and clear its margin. Smaller heights
     * keep its natural height and pull it up with a negative top margin: headerHeight 200 and
     * height 80 give margin -120. A height of 0 hides it by its full measured height.
     */
    protected void setVisibleHeight(@IntRange(from = 0, to = Integer.MAX_VALUE) int height) {
        if (height < 0) {
            height = 0;
        }

        LayoutParams lp = (LayoutParams) headerContainer.getLayoutParams();
        int siff = height - headerHeight;
        if (siff >= 0) {
            lp.height = height;
            lp.setMargins(0, 0, 0, 0);
        } else {
            if (height == 0) {
                siff = -headerContainer.getMeasuredHeight();
                // A full collapse always returns to STATE_NORMAL, which stops the refresh
                // animation and resets the label.
                setState(STATE_NORMAL);
            }
            lp.setMargins(0, siff, 0, 0);
        }
        headerContainer.setLayoutParams(lp);

        // Before refreshing, the icon is centred in the extra space. A height of 300 with a 100 px
        // icon layout gives bottomMargin (300-100)/2 = 100.
        if (state < STATE_REFRESHING) {

            MarginLayoutParams pullDownLp = (MarginLayoutParams) refreshHeadLayout.getLayoutParams();
            int diff = Math.abs(height) - refreshHeadLayout.getHeight();
            pullDownLp.bottomMargin = diff < 0 ? 0 : (diff >> 1);
            refreshHeadLayout.setLayoutParams(pullDownLp);


            // The curve view fills the visible height and bends toward the last touch X.
            pullBezierView.setAssistPoint((int) (userTouchX));
            ViewGroup.LayoutParams pullBezierViewLp = pullBezierView.getLayoutParams();
            pullBezierViewLp.height = height;
            if (pullBezierViewLp.height > 0) {
                pullBezierView.onVisibilityChanged(pullBezierView, View.VISIBLE);
            }
            pullBezierView.setLayoutParams(pullBezierViewLp);
        } else {
            if (state == STATE_REFRESHING) {
                pullBezierView.setVisibility(INVISIBLE);
            }
            MarginLayoutParams pullDownLp = (MarginLayoutParams) refreshHeadLayout.getLayoutParams();
            pullDownLp.bottomMargin = 0;
            refreshHeadLayout.setLayoutParams(pullDownLp);
        }

        if (height == 0 && state == STATE_REFRESHING_END) {
            setState(STATE_NORMAL);
        }

    }

    /**
     * The text shown in the update tip when a refresh completes. Null shows as an empty string.
     */
    public void setRefreshTip(String refreshTip) {
        this.refreshTip = refreshTip;
    }

    public void setTipTexts(String pullTip, String releaseTip, String refreshingTip) {
        this.pullTip = pullTip;
        this.releaseTip = releaseTip;
        this.refreshingTip = refreshingTip;
    }

    /**
     * setState overwrites this value each time it enters STATE_NORMAL with a weather view present.
     */
    public void setReleaseToWeatherTxt(String weatherTip) {
        this.releaseWeatherTip = weatherTip;
    }

    /**
     * The old tips are kept if there is no context.
     */
    public void setTipResIds(@StringRes int pullTipResId, @StringRes int releaseTipResId, @StringRes int refreshingTipResId) {
        Context ctx = getContext();
        if (null != ctx) {
            Resources resources = ctx.getResources();
            this.pullTip = resources.getString(pullTipResId);
            this.releaseTip = resources.getString(releaseTipResId);
            this.refreshingTip = resources.getString(refreshingTipResId);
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
        setState(STATE_REFRESHING_END);
    }

    /**
     * Writes the state directly, so setState's completion-tip step is skipped. It then animates
     * the header to 0.
     */
    @Override
    public void finishRefresh(boolean isHeader) {
        state = STATE_REFRESHING_END;
        applyRefreshEnd(false, true);
    }

    @Override
    public void onReset() {
        if (state == STATE_NORMAL) return;
        state = STATE_NORMAL;
        setPullRefreshStateTip(pullTip);
    }

    @Override
    public void onPrepare() {
        if (state == STATE_RELEASE_TO_REFRESH) return;
        state = STATE_RELEASE_TO_REFRESH;
        setPullRefreshStateTip(releaseTip);
    }

    @Override
    public void onRefreshing() {
        if (state == STATE_REFRESHING) return;
        if (updateTipText.getVisibility() == View.VISIBLE) {
            applyRefreshEnd(false, false);
        }
        if (animationRunning) {
            stopDrawableIfRunning();
        }
        setVisibleHeight(headerHeight);
        setState(STATE_REFRESHING);
    }

    @Override
    public boolean onMove(float vy, float vx, boolean isHeader, long distance) {
        // With the header hidden and no downward drag, the move is passed on after a cheap
        // temperature check that may redraw the weather view.
        if (getVisibleHeight() <= 0 && !(vy > 0)) {
            weatherView.refreshIfChanged();
            return false;
        }
        // Moves are consumed but ignored while either animator runs, so a drag does not fight an
        // animation.
        if ((heightAnimator != null && heightAnimator.isRunning()) || (refreshAnimator != null && refreshAnimator.isRunning())) {
            return true;
        }
        // A new pull during the completion phase is ignored while the header is taller than full
        // height. Otherwise the pending hide is dropped and the state returns straight to normal.
        if (state == STATE_REFRESHING_END) {
            if (getVisibleHeight() > headerHeight) {
                return true;
            }
            tipShown = true;
            if (hideRunnable != null) {
                removeCallbacks(hideRunnable);
            }
            updateTipText.setText(refreshTip != null ? refreshTip : "");
            setUpdataTipTxVisible(View.GONE);
            state = STATE_NORMAL;
        }

        if (isHeader) {
            // Header moves are animated toward the new height. Other moves are applied at once and
            // update scrollOffset.
            animateVisibleHeight((int) vy + getVisibleHeight());
        } else {
            setVisibleHeight((int) vy + getVisibleHeight());
            scrollOffset = headerHeight + headerContainer.getTop();
        }
        if (state <= STATE_RELEASE_TO_REFRESH) {
            UIUtils.setViewVisibility(pullBezierView, VISIBLE);
            if (refreshHeadLayout.getVisibility() != VISIBLE) {
                refreshHeadLayout.setVisibility(VISIBLE);
                stopDrawableIfRunning();
            }

            // The state label shows weatherTip only inside the open band between
            // startWeatherHeight and endWeatherHeight.
            if (getVisibleHeight() < endWeatherHeight && getVisibleHeight() > startWeatherHeight) {
                setPullRefreshStateTip(weatherTip != null ? weatherTip : "");
            } else
                updateTipText.setText(refreshTip != null ? refreshTip : "");
            setUpdataTipTxVisible(View.GONE);

            if (!tipShown) {
                tipShown = false;
                if (hideRunnable != null) {
                    removeCallbacks(hideRunnable);
                }
            }

            updatePullImage();
            // Heights in [startRefreshHeight, startWeatherHeight) arm a normal refresh. Heights at
            // or above endWeatherHeight arm the weather action. All other heights, including the
            // band between the weather thresholds, reset the label and clear releaseTriggered.
            if (getVisibleHeight() >= startRefreshHeight && getVisibleHeight() < startWeatherHeight) {
                onPrepare();
                releaseTriggered = false;
            } else if (getVisibleHeight() >= endWeatherHeight) {
                onPrepare();
                setPullRefreshStateTip(releaseWeatherTip != null ? releaseWeatherTip : "");
                // Posted on every qualifying move until releaseTriggered is set.
                if (!releaseTriggered)
                    EventBus.getDefault().post(new WeatherRefreshEvent(getContext(), WeatherRefreshEvent.TYPE_SECOND, WeatherRefreshEvent.TYPE_FIRST));

                // A distance of 600 gives 0.6 and arms the release. A distance of 400 gives 0.4,
                // so the event is posted again on the next move.
                float duration = (float) distance / 1000;
                if (duration > 0.5f)
                    releaseTriggered = true;
            } else {
                releaseTriggered = false;
                onReset();
            }
            return true;
        } else if (state == STATE_REFRESHING) {
        }
        // This is reached only in STATE_REFRESHING or STATE_REFRESHING_END.
        if (state == STATE_REFRESHING_END && updateTipText.getVisibility() == View.VISIBLE) {
            hideImmediately();
            return true;
        }
        return false;
    }

    @Override
    public boolean onRelease() {
        int offset = getVisibleHeight();
        boolean loadingData = false;

        // Weather path: collapse with animation, replace any pending -1 message with one due in
        // 310 ms, and stay in the end state.
        if (releaseTriggered) {
            releaseTriggered = false;
            finishRefresh(false);
            messageHandler.removeMessages(-1);
            messageHandler.sendEmptyMessageDelayed(-1, 310);
            setState(STATE_REFRESHING_END);
        } else {
            // A release above startRefreshHeight while not yet refreshing starts a refresh, even
            // from the band between the weather thresholds.
            if (getVisibleHeight() > startRefreshHeight
                    && state < STATE_REFRESHING) {
                setState(STATE_REFRESHING);
                loadingData = true;
            }
            // A refresh pulled beyond full height settles back to headerHeight.
            if (state == STATE_REFRESHING && offset > headerHeight) {
                animateVisibleHeight(headerHeight);
            }
            if (state != STATE_REFRESHING) {
                state = STATE_NORMAL;
                animateVisibleHeight(0);
            }
        }
        return loadingData;
    }

    @Override
    public void hideImmediately() {
        state = STATE_REFRESHING_END;
        // Set before the cancels because cancel() also delivers onAnimationEnd, and the hide
        // runnable posted there then finds tipShown true and does nothing.
        tipShown = true;

        if (hideRunnable != null) {
            removeCallbacks(hideRunnable);
        }

        if (heightAnimator != null && heightAnimator.isRunning()) {
            heightAnimator.cancel();
        }
        if (refreshAnimator != null && refreshAnimator.isRunning()) {
            refreshAnimator.cancel();
        }

        setVisibleHeight(0);
        setUpdataTipTxVisible(View.INVISIBLE);
    }

    @Override
    public void setTouchXPosition(float x) {
        setUserTouchXPosition(x);
    }

    @Override
    public void setListView(View listView) {
        if (listView instanceof LRecyclerView)
            this.listView = (LRecyclerView) listView;
    }

    /**
     * Reapplies the day or night background on every visibility change, so the tip follows the
     * current skin mode.
     */
    protected void setUpdataTipTxVisible(int visibility) {
        if (updateTipText != null) {
            updateTipText.setVisibility(visibility);
            final boolean isDefaultMode = SkinChangeHelper.getInstance().isDefaultMode();
            updateTipText.setBackgroundResource(isDefaultMode ? R.color.theme_page_bg_FAFAFA_dmodel : R.color.theme_page_bg_FAFAFA_night);
        }
    }

    /**
     * With showComplete, the tip is shown and animated. Without it, the tip is hidden, the
     * drawable stopped, and the header collapsed, animated in releaseMode and instantly otherwise.
     */
    private void applyRefreshEnd(boolean showComplete, boolean releaseMode) {
        if (showComplete) {
            updateTipText.setText(refreshTip != null ? refreshTip : "");
            setUpdataTipTxVisible(View.VISIBLE);
            animateTipTextSize(300);
        } else {
            setUpdataTipTxVisible(View.GONE);
            stopDrawableIfRunning();
            if (releaseMode) {
                animateVisibleHeight(0);
            } else {
                setVisibleHeight(0);
            }
        }
    }

    /**
     * Order matters: the thresholds load first, the container is inflated and its children found,
     * and the whole header is measured for headerHeight before the container is hidden with that
     * height as a negative top margin.
     */
    protected void initViews() {
        startRefreshHeight = getResources().getDimension(R.dimen.start_refresh_height);
        startWeatherHeight = getResources().getDimension(R.dimen.start_weather_height);
        endWeatherHeight = getResources().getDimension(R.dimen.end_weather_height);
        headerContainer = (FrameLayout) LayoutInflater.from(getContext()).inflate(getHeaderLayoutId(), null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(headerContainer, lp);
        setGravity(Gravity.BOTTOM);

        refreshHeadLayout = (FrameLayout) findViewById(R.id.bb_refresh_head_ly);
        refreshLayout = (LinearLayout) findViewById(R.id.refresh_layout);

        pullToRefreshText = (TextView) findViewById(R.id.pull_to_refresh_text);
        pullDownImage = (ImageView) refreshHeadLayout.findViewById(R.id.pull_down_refresh_cycle_img);
        updateTipText = (TextView) findViewById(R.id.update_tip_tx);
        pullBezierView = (PullBezier2View) findViewById(R.id.pull_ellipse_view);
        weatherView = (WeatherView) findViewById(R.id.weather_view);
        measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        headerHeight = getMeasuredHeight();
        MarginLayoutParams headerLayoutParams = (LinearLayout.LayoutParams) headerContainer.getLayoutParams();
        // Starts fully hidden above the top edge.
        headerLayoutParams.setMargins(0, -headerHeight, 0, 0);
        refreshHeadLayout.measure(0, 0);
        hideThreshold = headerHeight - getResources().getDimension(R.dimen.margin_6);
        Context context = getContext();
        pullTip = context.getResources().getString(R.string.pull_to_refresh);
        releaseTip = context.getResources().getString(R.string.release_to_refresh);
        refreshingTip = context.getResources().getString(R.string.refreshing);
        releaseWeatherTip = context.getResources().getString(R.string.release_to_weather_txt);
        weatherTip = context.getResources().getString(R.string.refresh_weather_txt);
        pullToRefreshText.setText(pullTip);
        // measures[1] of the refresh layout sets both the curve view's minimum full-colour height
        // and the tip's height.
        int[] measures = UIUtils.measureView(refreshLayout);
        pullBezierView.setMiniFullColorHeight(measures[1]);
        ViewGroup.LayoutParams layoutParams = updateTipText.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = measures[1];
            tipHeight = measures[1];
            updateTipText.setLayoutParams(layoutParams);
        }

        // A weather view replaces the default weather tips with strings for its current mode.
        if (weatherView != null) {
            weatherView.updateViews();
            weatherTip = getResources().getString(weatherView.isWeatherMode() ? R.string.refresh_weather_txt : R.string.refresh_calender_txt);
            releaseWeatherTip = getResources().getString(weatherView.isWeatherMode() ? R.string.release_to_weather_txt : R.string.release_to_calender_txt);
        }
    }

    /**
     * Subclasses may supply another layout, but it must contain every id that initViews looks up.
     */
    protected int getHeaderLayoutId() {
        return R.layout.refresh_weather_header;
    }

    private void setPullRefreshStateTip(String text) {
        if (pullToRefreshText != null) {
            pullToRefreshText.setText(text == null ? "" : text);
        }
    }

    // Picks the pull-down frame for the current scroll offset
    private void updatePullImage() {
        int index;
        if (scrollOffset > headerHeight) {
            index = 10;
        } else if (scrollOffset > hideThreshold) {
            if (cachedDipOffset == -1) {
                cachedDipOffset = AppInfo.dpToPx(getContext(), 6);
            }

            // Within the band, the frame counts down from 24. If 6 dp is 18 px and scrollOffset is
            // 9 px above hideThreshold, the index is 24 - floor(12*9/18) = 18. Above headerHeight
            // it is fixed at 10, and at or below hideThreshold it is 24.
            index = 24 - (int) Math.floor(12f * (scrollOffset - hideThreshold) / cachedDipOffset);
        } else {
            index = 24;
        }

        int res = frameResIds[index];
        if (res > 0 && currentImageRes != res) {
            pullDownImage.setImageResource(res);
            currentImageRes = res;
        }
    }

    /**
     * Looks up the part of name before its first dot as a mipmap in pkg, so "frame_01.png" looks
     * up "frame_01". Empty names and names without a dot give -1.
     */
    private int getImageResId(String name, Resources res, String pkg) {
        return !TextUtils.isEmpty(name) && name.contains(".") ? res.getIdentifier(
                name.substring(0, name.indexOf(".")), "mipmap", pkg) : -1;
    }

    /**
     * Swaps the icon to the animated refreshing drawable through the skin manager. It starts the
     * drawable and changes the layer type only if the drawable is an AnimationDrawable, and only
     * then marks animationRunning.
     */
    private void startRefreshAnimation() {
        if (animationRunning) return;
        if (refreshHeadLayout.getVisibility() != VISIBLE) {
            refreshHeadLayout.setVisibility(VISIBLE);
        }
        SkinManager.with(pullDownImage).setViewAttrs("src",
                R.drawable.pull_down_refreshing_anim_dmodel).applySkin(false);

        if (pullDownImage.getDrawable() instanceof AnimationDrawable) {
            animationDrawable = (AnimationDrawable) pullDownImage.getDrawable();
            ViewCompatHelper.setLayerType(pullDownImage, 2);
            if (animationDrawable != null) {
                animationDrawable.start();
            }
            animationRunning = true;
        }
    }

    /**
     * Unlike stopDrawableIfRunning, this runs unconditionally and also hides the icon layout.
     */
    private void stopRefreshAnimation() {
        if (pullDownImage.getDrawable() instanceof AnimationDrawable) {
            animationDrawable = (AnimationDrawable) pullDownImage.getDrawable();
            if (animationDrawable != null) {
                animationDrawable.stop();
            }
            ViewCompatHelper.setLayerType(pullDownImage, 0);
        }

        animationRunning = false;

        if (refreshHeadLayout.getVisibility() == VISIBLE)
            refreshHeadLayout.setVisibility(INVISIBLE);
    }

    private void stopDrawableIfRunning() {
        // Does nothing unless startRefreshAnimation marked a drawable as running. The icon layout
        // stays visible.
        if (!animationRunning) return;
        if (pullDownImage.getDrawable() instanceof AnimationDrawable) {
            animationDrawable = (AnimationDrawable) pullDownImage.getDrawable();
            if (animationDrawable != null) {
                animationDrawable.stop();
            }
            ViewCompatHelper.setLayerType(pullDownImage, 0);
        }

        animationRunning = false;
    }

    /**
     * The animator and its listeners are built once; later calls only cancel, reset the duration,
     * and restart. The tip text grows from 2 to 15 dip. When it ends, a header taller than full
     * height collapses at once; otherwise a collapse is posted 1500 ms later and happens only if
     * tipShown is still false.
     */
    protected void animateTipTextSize(int duration) {
        if (refreshAnimator != null && refreshAnimator.isRunning()) {
            refreshAnimator.cancel();
        }
        if (refreshAnimator == null) {
            refreshAnimator = ValueAnimator.ofFloat(2f, 15f);
            refreshAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            refreshAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    updateTipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                            (float) animation.getAnimatedValue());
                }
            });

            if (endAnimatorListener == null) {
                endAnimatorListener = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        tipShown = false;
                        stopDrawableIfRunning();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        stopRefreshAnimation();
                        if (hideRunnable == null) {
                            hideRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    if (!tipShown) {
                                        applyRefreshEnd(false, true);
                                        tipShown = true;
                                    }
                                }
                            };
                        }

                        if (getVisibleHeight() > headerHeight) {
                            applyRefreshEnd(false, true);
                            tipShown = true;
                        } else {
                            postDelayed(hideRunnable, 1500);
                        }
                    }
                };
            }

            refreshAnimator.addListener(endAnimatorListener);
        }
        // 设置持续时间
        refreshAnimator.setDuration(duration);
        refreshAnimator.start();
    }

    public void resetOnTouch(float y) {
        // Cancelling also fires the end listeners, which may post the hide runnable. That runnable
        // is removed at the end.
        if (refreshAnimator != null && refreshAnimator.isRunning()) {
            refreshAnimator.cancel();
        }

        if (heightAnimator != null && heightAnimator.isRunning()) {
            heightAnimator.cancel();
        }

        hideImmediately();

        if (hideRunnable != null) {
            removeCallbacks(hideRunnable);
        }
    }

    /**
     * One animator is reused, and its listeners are attached only once. It runs from the current
     * visible height to the target in 300 ms.
     */
    private void animateVisibleHeight(int height) {
        if (heightAnimator != null && heightAnimator.isRunning()) {
            // Cancelling fires HeightResetListener, which snaps to the previous target before the
            // new run reads getVisibleHeight as its start.
            heightAnimator.cancel();
        }

        if (heightAnimator == null) {
            heightAnimator = new ValueAnimator();
        }

        if (heightResetListener == null) {
            heightResetListener = new HeightResetListener();
            heightAnimator.addListener(heightResetListener);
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

        heightAnimator.setIntValues(getVisibleHeight(), height);
        heightAnimator.setDuration(ROTATE_ANIM_DURATION + 120);
        heightResetListener.setTargetHeight(height);
        // 开始动画
        heightAnimator.start();
    }

    /**
     * Applies the exact target when a height animation ends or is cancelled, so the last animated
     * frame cannot leave the height short.
     */
    public class HeightResetListener extends AnimatorListenerAdapter {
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
