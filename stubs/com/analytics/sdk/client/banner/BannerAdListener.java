// Stand-in for the XinGu SDK's banner listener: a() clicked, b() shown, c() exposed, d() dismissed.
package com.analytics.sdk.client.banner;

import com.analytics.sdk.client.AdError;

public interface BannerAdListener {
    void a();

    void b();

    void c();

    void d();

    void a(AdError error);
}
