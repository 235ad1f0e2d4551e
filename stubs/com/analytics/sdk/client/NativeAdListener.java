// Stand-in for the XinGu SDK's native ad listener: a() exposed, b() clicked, c() status changed.
package com.analytics.sdk.client;

public interface NativeAdListener {
    void a(AdError error);

    void a();

    void b();

    void c();
}
