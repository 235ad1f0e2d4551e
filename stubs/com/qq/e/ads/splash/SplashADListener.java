// Stand-in for the GDT SDK's splash listener: a() dismissed, b() presented, c() clicked,
// a(long) tick, d() exposed, b(long) loaded.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void a();

    void a(AdError error);

    void b();

    void c();

    void a(long millisUntilFinished);

    void d();

    void b(long expireTimestamp);
}
