// Stand-in for the PAI SDK's banner listener: a() received, b() exposed, c() clicked.
package com.pexin.family.client;

public interface PxBannerListener {
    void a();

    void b();

    void a(PxError error);

    void c();
}
