package com.mimetec.app.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lanveto.push.DispatchActivity;
import com.lanveto.push.PushClient;
import com.lanveto.push.upush.UPushIntentService;
import com.mimetec.app.MainActivity;
import com.mimetec.app.global.GlobalPrefs;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CWPushViewTest {
    private Application app;

    @Before
    public void initPush() throws Exception {
        StubServer.shared();
        app = RuntimeEnvironment.getApplication();
        // PushClient is a process singleton: drop the presenter an earlier test's Application made
        PushClient.shared().getPushConfig().mPushImpls.clear();
        CWPushView.initPush(app);
    }

    public static <T> T await(Callable<T> value) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        T v = value.call();
        while (v == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            v = value.call();
        }
        return v;
    }

    @Test
    public void registrationBindsTheDeviceTokenOnTheServer() throws Exception {
        String token = await(() -> GlobalPrefs.getInstance().getString("bindPush4", null));
        assertNotNull(token);
        boolean bound = false;
        for (StubServer.Received r : StubServer.shared().received()) {
            bound |= r.path.equals("/api/push/bindUmengId") && r.body.contains(token);
        }
        assertTrue(bound);
    }

    @Test
    public void aPushMessageShowsANotificationWhoseTapOpensTheAppAndIsTracked() throws Exception {
        JSONObject custom = new JSONObject().put("msgId", "42").put("title", "Hello").put("content", "World");
        Intent body = new Intent().putExtra("body", new JSONObject().put("msg_id", "um-42").put("custom", custom.toString()).toString());
        Robolectric.setupService(UPushIntentService.class).onMessage(app, body);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = await(() -> shadowOf(nm).getAllNotifications().isEmpty() ? null : shadowOf(nm).getAllNotifications().get(0));
        assertEquals("Hello", n.extras.getString(Notification.EXTRA_TITLE));

        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(DispatchActivity.class.getName(), tap.getComponent().getClassName());
        Robolectric.buildActivity(DispatchActivity.class, tap).create();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        boolean tracked = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UTrack")) {
            tracked |= item.msg.equals("click um-42");
        }
        assertTrue(tracked);
    }
}
