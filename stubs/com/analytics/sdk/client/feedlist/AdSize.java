// Stand-in for the XinGu SDK's requested ad size.
package com.analytics.sdk.client.feedlist;

public class AdSize {
    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
