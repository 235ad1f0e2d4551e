package com.mimetec.app.deliver;

import android.os.Looper;

import com.mirovex.v1.db.model.BbAdApi;
import com.mirovex.v1.db.model.BbAdBean;
import com.mirovex.v1.db.model.BbAdMonitorInfo;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StatisticsDeliverTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.shared();
    }

    @Test
    public void adClickIsPostedAndItsClickUrlGoesOutWithMacrosReplaced() throws Exception {
        BbAdMonitorInfo reportUrls = new BbAdMonitorInfo();
        reportUrls.setClick_tracking_url(new String[]{server.url() + "/track/event?ev=macros&ts=__TS__&os=__OS1__&dup=__DUP__"});
        BbAdApi api = new BbAdApi();
        api.setReportUrls(reportUrls);
        BbAdBean ad = new BbAdBean();
        ad.setView_id("click-view-1");
        ad.setBbAdApi(api);

        StatisticsDeliver.sendAdClickEventStatistics(ad, 1, 901);

        StubServer.Received click = await("/track/event", "ev=macros");
        assertNotNull(click);
        assertTrue(click.query, click.query.matches("ev=macros&ts=\\d+&os=ANDROID&dup=false"));
        StubServer.Received event = await("/api/stat/ad", "click-view-1");
        assertNotNull(event);
        JSONObject params = new JSONObject(event.body).getJSONObject("params");
        assertEquals("event_ad_client_click", params.getString("eventId"));
        assertEquals(901, params.getJSONObject("parameters").getInt("clickInfo"));
    }

    private static StubServer.Received await(String path, String mark) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            for (StubServer.Received r : server.received()) {
                if (r.path.equals(path) && (r.query + r.body).contains(mark)) {
                    return r;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return null;
    }
}
