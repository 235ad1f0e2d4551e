package com.mimetec.app.ad;

import android.app.Activity;
import android.os.Looper;

import com.lanveto.ad.ThirdSdkAdAssistant;
import com.lanveto.ad.ThridSdkAdBean;
import com.mirovex.v1.db.model.BbAdBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import app.ads.provider.TouTiaoAdProvider;
import tv.yixia.component.third.net.utils.GsonUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdProviderTest {

    /** A reward listener that records the names of the callbacks it gets. */
    private static ThirdSdkAdAssistant.SdkRewardADListener recorder(final List<String> calls) {
        return (ThirdSdkAdAssistant.SdkRewardADListener) Proxy.newProxyInstance(AdProviderTest.class.getClassLoader(),
                new Class[]{ThirdSdkAdAssistant.SdkRewardADListener.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + (method.getName().equals("onError") ? " " + args[1] : ""));
                    return null;
                });
    }

    @Test
    public void rewardAdOfTheProvidersTypeIsRequestedAndAnsweredNoFill() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TouTiaoAdProvider provider = new TouTiaoAdProvider();
        List<String> calls = new ArrayList<>();

        BbAdBean gdtAd = GsonUtils.fromJson("{\"view_id\":\"v\",\"ads_pid\":\"p1\",\"ads_pid_type\":2002,\"ads_access_method\":\"sdk\"}", BbAdBean.class);
        assertFalse(provider.showRewardAd(activity, gdtAd, recorder(calls)));

        BbAdBean ttAd = GsonUtils.fromJson("{\"view_id\":\"v\",\"ads_pid\":\"p2\",\"ads_pid_type\":1002,\"ads_access_method\":\"sdk\"}", BbAdBean.class);
        assertTrue(provider.showRewardAd(activity, ttAd, recorder(calls)));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[onError 20001]", calls.toString());
    }
}
