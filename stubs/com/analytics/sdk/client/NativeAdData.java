// Stand-in for the XinGu SDK's native ad data; the stand-in SDK never delivers one.
package com.analytics.sdk.client;

import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

public interface NativeAdData {
    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImageUrl();

    List<String> getImageList();

    boolean isAppAd();

    void resume();

    void recycle();

    View bindView(View parent, Object options, FrameLayout.LayoutParams logoParams, List<View> clickViews, NativeAdListener listener);
}
