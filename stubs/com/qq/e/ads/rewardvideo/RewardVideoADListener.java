// Stand-in for the GDT SDK's reward listener: a loaded, b cached, c shown, d exposed, e rewarded,
// f clicked, g completed, h closed.
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

public interface RewardVideoADListener {
    void a();

    void b();

    void c();

    void d();

    void e();

    void f();

    void g();

    void h();

    void a(AdError error);
}
