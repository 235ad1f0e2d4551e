// Stand-in for the GDT SDK's interstitial video listener: h init, i loading, a(long) ready,
// j start, k pause, l complete, b(AdError) error, m/n page opened/closed.
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialMediaListener {
    void h();

    void i();

    void a(long videoDuration);

    void j();

    void k();

    void l();

    void b(AdError error);

    void m();

    void n();
}
