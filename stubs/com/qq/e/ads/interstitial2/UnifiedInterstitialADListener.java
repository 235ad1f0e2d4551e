// Stand-in for the GDT SDK's interstitial listener: a received, b cached, c opened, d exposed,
// e clicked, f left the app, g closed.
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    void a();

    void b();

    void a(AdError error);

    void c();

    void d();

    void e();

    void f();

    void g();
}
