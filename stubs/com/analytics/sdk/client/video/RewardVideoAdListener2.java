// Stand-in for the XinGu SDK's reward video listener: a(Activity) custom view, a() clicked,
// b() loaded, c() completed, d() exposed, e() closed.
package com.analytics.sdk.client.video;

import android.app.Activity;
import android.view.View;

import com.analytics.sdk.client.AdError;

public interface RewardVideoAdListener2 {
    View a(Activity activity);

    void a();

    void b();

    void c();

    void d();

    void e();

    void a(AdError error);
}
