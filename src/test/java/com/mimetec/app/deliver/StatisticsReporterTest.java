package com.mimetec.app.deliver;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StatisticsReporterTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.shared();
    }

    @Test
    public void reportedEventIsQueuedAndReachesTheServer() throws Exception {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("type", "2");
        StatisticsReporter.report(EventNames.USER_PRIVACY_DIALOG, attributes);

        JSONObject event = null;
        long end = System.currentTimeMillis() + 20000;
        while (event == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            for (StubServer.Received r : server.received()) {
                JSONArray events = r.path.equals("/api/stat/event") ? new JSONObject(r.body).getJSONObject("params").optJSONArray("event") : null;
                if (events != null) {
                    for (int i = 0; i < events.length(); i++) {
                        if (EventNames.USER_PRIVACY_DIALOG.equals(events.getJSONObject(i).optString("eventId"))) {
                            event = events.getJSONObject(i);
                        }
                    }
                }
            }
        }
        assertNotNull(event);
        assertEquals("2", event.getString("type"));
        assertTrue(event.has("_uniqueId"));
    }
}
