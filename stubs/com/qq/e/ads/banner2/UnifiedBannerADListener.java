// Stand-in for the GDT SDK's banner listener: a received, b exposed, c closed, d clicked,
// e left the app, f/g overlay opened/closed.
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {
    void a(AdError error);

    void a();

    void b();

    void c();

    void d();

    void e();

    void f();

    void g();
}
