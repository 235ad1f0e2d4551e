// Stand-in for the PAI SDK's reward listener: a() loaded, b() exposed, c() clicked, d() closed,
// e() rewarded, b(PxError) video error.
package com.pexin.family.client;

public interface PxRewardListener {
    void a();

    void a(PxError error);

    void b();

    void c();

    void d();

    void e();

    void b(PxError error);
}
