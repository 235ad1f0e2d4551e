// Stand-in for the PAI SDK's splash listener: a() presented, b() dismissed, c() clicked.
package com.pexin.family.client;

public interface PxSplashListener {
    void a();

    void a(PxError error);

    void b();

    void c();
}
