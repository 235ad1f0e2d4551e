package com.mimetec.app.push.local;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;

import com.mimetec.app.deliver.ActivityLifecycle;
import com.mimetec.app.global.GlobalPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import static com.mimetec.app.push.CWPushViewTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocalMessageServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    @Before
    public void noneShownToday() {
        // GlobalPrefs outlives the test's Application
        GlobalPrefs.getInstance().putInt("bb_local_message_show_count", 1);
    }

    private void runService(Intent start) {
        Robolectric.buildService(LocalMessageService.class, start).create().get().onHandleIntent(start);
    }

    @Test
    public void leavingTheAppSchedulesAReminderWhoseAlarmShowsANotification() throws Exception {
        // the Application's ActivityLifecycle sees the app's last activity leave and the UI hidden
        Robolectric.buildActivity(Activity.class).setup().pause().stop();
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);

        Intent start = shadowOf(app).getNextStartedService();
        while (start != null && !LocalMessageService.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(app).getNextStartedService(); // the download service the app starts
        }
        assertNotNull(start);
        runService(start);

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        new LocalMessageReceiver().onReceive(app, fired);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = await(() -> shadowOf(nm).getAllNotifications().isEmpty() ? null : shadowOf(nm).getAllNotifications().get(0));
        assertEquals(fired.getStringExtra("content"), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void noReminderWhileInTheForegroundOrAfterEightToday() {
        Intent start = new Intent(app, LocalMessageService.class);
        ActivityLifecycle.setIsForeground(true);
        runService(start);
        assertNull(alarms.peekNextScheduledAlarm());

        ActivityLifecycle.setIsForeground(false);
        GlobalPrefs.getInstance().putLong("bb_local_message_show_time", System.currentTimeMillis());
        GlobalPrefs.getInstance().putInt("bb_local_message_show_count", 8);
        runService(start);
        assertNull(alarms.peekNextScheduledAlarm());
    }
}
