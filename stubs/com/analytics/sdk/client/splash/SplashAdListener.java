// Stand-in for the XinGu SDK's splash listener: a() clicked, b() shown, c() exposed, d() dismissed.
package com.analytics.sdk.client.splash;

import com.analytics.sdk.client.AdError;

public interface SplashAdListener {
    void a(AdError error);

    void a();

    void b();

    void c();

    void d();
}
