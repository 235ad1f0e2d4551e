package com.mimetec.app.ad.reward;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mimetec.app.R;
import com.mirovex.commponent.download.DownloadStatus;
import com.mirovex.v1.db.model.BbAdInfo2;

/**
 * The ad's action button: its text before a download, then the download's progress and state.
 * Clicks go to the parent view, which handles the ad click.
 */
public class AdDownLoadProgressView extends FrameLayout {
    private final ProgressBar progressBar;
    private final TextView textView;

    public AdDownLoadProgressView(Context context) {
        this(context, null);
    }

    public AdDownLoadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(0x803F7FBF);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** clickStatus is the label the parent reports when this button is clicked. */
    public void bind(BbAdInfo2 adInfo, int clickStatus) {
        updateStatus(adInfo);
    }

    public void updateStatus(BbAdInfo2 adInfo) {
        if (adInfo == null) {
            return;
        }
        DownloadStatus status = adInfo.getAppStatus();
        int progress = adInfo.getAppDownloadProgressBar();
        progressBar.setProgress(status == null || status == DownloadStatus.DEFAULT ? 0 : progress);
        textView.setText(getStatusText(adInfo, status, progress));
    }

    private String getStatusText(BbAdInfo2 adInfo, DownloadStatus status, int progress) {
        Context context = getContext();
        if (status == null) {
            status = DownloadStatus.DEFAULT;
        }
        switch (status) {
            case WAITING:
                return context.getString(R.string.kg_apk_down_state_wait);
            case STARTING:
                return context.getString(R.string.kg_apk_down_state_start_doing);
            case DOWNLOADING:
                return progress + "%";
            case PAUSING:
            case PAUSING_NO_NETWORK:
            case PAUSING_NO_WIFI:
            case PAUSING_SDFULL:
            case PAUSING_SDREMOVE:
                return context.getString(R.string.kg_apk_down_state_stop);
            case FAILED:
                return context.getString(R.string.kg_apk_down_state_restart);
            case FINISHED:
                return context.getString(R.string.kg_apk_down_state_install);
            case INSTALL:
                return context.getString(R.string.kg_apk_down_state_installed);
            default:
                String btnText = adInfo.getBbAdApi() == null || adInfo.getBbAdApi().getAdsMain() == null
                        ? null : adInfo.getBbAdApi().getAdsMain().getBtnText();
                return TextUtils.isEmpty(btnText) ? context.getString(R.string.kg_apk_down_state_start) : btnText;
        }
    }
}
