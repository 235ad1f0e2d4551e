package ad;

import android.os.Looper;

import com.mirovex.v1.db.model.BbAdInfo2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;
import tv.yixia.component.third.net.model.NetException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonAdLoaderTest {

    @Test
    public void loadAdsParsesTheServersList() throws Exception {
        StubServer server = StubServer.shared();
        final Object[] result = new Object[1];
        new CommonAdLoader(new CommonAdLoader.AdLoadListener() {
            @Override
            public void onAdsLoaded(List<BbAdInfo2> adLists, String message) {
                result[0] = adLists;
            }

            @Override
            public void onAdsFailed(List<BbAdInfo2> adLists, NetException e) {
                result[0] = e;
            }
        }).loadAds(401);
        long end = System.currentTimeMillis() + 20000;
        while (result[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertTrue(String.valueOf(result[0]), result[0] instanceof List);
        @SuppressWarnings("unchecked")
        List<BbAdInfo2> ads = (List<BbAdInfo2>) result[0];
        assertEquals(1, ads.size());
        BbAdInfo2 ad = ads.get(0);
        assertEquals("api", ad.getAds_access_method());
        assertEquals("stub-pid-1", ad.getAds_pid());
        assertEquals(3, ad.getBbAdApi().getAdsMain().getClickType());
        assertEquals(server.url() + "/files/video/sample.mp4", ad.getBbAdApi().getVideoInfo().getVideoUrl());
        assertNotNull(ad.getBbAdApi().getReportUrls());
    }
}
