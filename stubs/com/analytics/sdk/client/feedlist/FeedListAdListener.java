// Stand-in for the XinGu SDK's feed list listener: a(List) loaded, a/b/c/d/e(AdView) clicked,
// dismissed, exposed, render failed, render succeeded; a/b/c() video events.
package com.analytics.sdk.client.feedlist;

import com.analytics.sdk.client.AdError;

import java.util.List;

public interface FeedListAdListener {
    void a(List<AdView> list);

    void a(AdView adView);

    void b(AdView adView);

    void c(AdView adView);

    void d(AdView adView);

    void e(AdView adView);

    void a();

    void b();

    void c();

    void a(AdError error);
}
