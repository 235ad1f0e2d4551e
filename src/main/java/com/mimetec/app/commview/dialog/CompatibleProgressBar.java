/*
 * Wraps a spinner in a FrameLayout whose contents depend on the API level. On API 21 and later it
 * inflates a layout holding a real ProgressBar; below that it inflates a layout with an ImageView
 * that shows a CircularProgressDrawable. show, hide and restartAnimation change the container's
 * visibility. On older devices they also start or stop the drawable, because a
 * CircularProgressDrawable only animates between start() and stop().
 */
package com.mimetec.app.commview.dialog;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import android.support.v4.widget.CircularProgressDrawable;
import com.mimetec.app.R;

public class CompatibleProgressBar extends FrameLayout {
    private ProgressBar realProgressBar;

    private ImageView pretendView;
    /**
     * Created only below API 21 and null otherwise, which is why every use of it sits behind an
     * isLollipopOrLater check.
     */
    private CircularProgressDrawable progressDrawable;

    public CompatibleProgressBar(@NonNull Context context) {
        this(context, null);
    }

    public CompatibleProgressBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompatibleProgressBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    /**
     * The layout is attached to this view, so findViewById in the init methods can find its
     * children; inflation must come before them.
     */
    private void inflateLayout() {
        if (isLollipopOrLater()) {
            LayoutInflater.from(getContext()).inflate(R.layout.bb_common_view_progressbar_above_21, this, true);
            initRealProgress();
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.bb_common_view_progressbar_below_21, this, true);
            initPretendProgress();
        }
    }

    // Below API 21 a drawable-driven ImageView stands in for the real ProgressBar
    private void initPretendProgress() {
        pretendView = (ImageView) findViewById(R.id.progressbar_pretend);
        progressDrawable = new CircularProgressDrawable(getContext());
        progressDrawable.setBackgroundColor(getResources().getColor(R.color.transparent));
        progressDrawable.setColorSchemeColors(new int[]{getResources().getColor(R.color.white)});
        progressDrawable.setStyle(CircularProgressDrawable.LARGE);
        progressDrawable.setArrowScale(1f);
        // Draws half the ring, from 0 to 0.5, before the animation first moves it.
        progressDrawable.setStartEndTrim(0f, 0.5f);
        progressDrawable.setArrowEnabled(false);
        progressDrawable.setAlpha(255);
        pretendView.setImageDrawable(progressDrawable);
    }

    private void initRealProgress() {
        realProgressBar = (ProgressBar) findViewById(R.id.progressbar_real);
    }

    private boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public void show() {
        // Starts the drawable only when it is not already running, so repeated show calls leave a
        // running animation alone.
        if (!isLollipopOrLater() && !progressDrawable.isRunning()) {
            progressDrawable.start();
        }
        setVisibility(VISIBLE);
    }

    public void hide() {
        if (!isLollipopOrLater()) {
            progressDrawable.stop();
        }
        setVisibility(GONE);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * On API 21 and later, running is judged from visibility alone. Below that it is the
     * drawable's own state, which can be false while the view is visible.
     */
    public boolean isProgressRunning() {
        if (isLollipopOrLater()) {
            return getVisibility() == VISIBLE;
        }
        return progressDrawable.isRunning();
    }

    public void restartAnimation() {
        if (isLollipopOrLater()) {
            show();
        } else {
            // Show skips start() on a running drawable, so stopping it first is what makes show
            // start it again.
            progressDrawable.stop();
            show();
        }
    }
}
