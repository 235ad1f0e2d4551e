// Stand-in for the XinGu SDK's feed ad view; the stand-in SDK never delivers one.
package com.analytics.sdk.client.feedlist;

import android.view.View;

public interface AdView {
    View getView();

    void render();
}
