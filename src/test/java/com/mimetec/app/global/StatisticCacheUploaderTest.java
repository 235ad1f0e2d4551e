package com.mimetec.app.global;

import android.os.Looper;

import com.mimetec.app.deliver.ReportUrlDispatcher;
import com.mirovex.v1.db.model.BbAdApi;
import com.mirovex.v1.db.model.BbAdBean;
import com.mirovex.v1.db.model.BbAdMonitorInfo;
import com.mirovex.v1.db.model.StatisticsDeliverModel;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StatisticCacheUploaderTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.shared();
    }

    @Test
    public void failedTrackingUrlIsKeptAndSentAgain() throws Exception {
        BbAdMonitorInfo reportUrls = new BbAdMonitorInfo();
        reportUrls.setClick_tracking_url(new String[]{server.url() + "/track/gone?dup=false"});
        BbAdApi api = new BbAdApi();
        api.setReportUrls(reportUrls);
        BbAdBean ad = new BbAdBean();
        ad.setBbAdApi(api);

        ReportUrlDispatcher.reportClick(ad);

        List<StatisticsDeliverModel> stored = SQLite.select().from(StatisticsDeliverModel.class).where().queryList();
        long end = System.currentTimeMillis() + 20000;
        while (stored.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            stored = SQLite.select().from(StatisticsDeliverModel.class).where().queryList();
        }
        assertEquals(1, stored.size());
        assertEquals(server.url() + "/track/gone?dup=true", stored.get(0).getData());

        end = System.currentTimeMillis() + 20000;
        while (!sentAgain() && System.currentTimeMillis() < end) {
            StatisticCacheUploader.scheduleUpload();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(200);
        }
        assertTrue(sentAgain());
    }

    private static boolean sentAgain() {
        for (StubServer.Received r : server.received()) {
            if (r.path.equals("/track/gone") && "dup=true".equals(r.query)) {
                return true;
            }
        }
        return false;
    }
}
