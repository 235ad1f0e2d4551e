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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import static com.mimetec.app.push.CWPushViewTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocalMessageServiceTest {

    @Test
    public void leavingTheAppSchedulesAReminderWhoseAlarmShowsANotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        ActivityLifecycle lifecycle = new ActivityLifecycle();
        lifecycle.onActivityStarted(activity);
        lifecycle.onActivityResumed(activity);
        lifecycle.onActivityPaused(activity);
        lifecycle.onActivityStopped(activity);
        lifecycle.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);

        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(LocalMessageService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(LocalMessageService.class, start).create().startCommand(0, 1);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = await(alarms::peekNextScheduledAlarm);
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        new LocalMessageReceiver().onReceive(app, fired);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = await(() -> shadowOf(nm).getAllNotifications().isEmpty() ? null : shadowOf(nm).getAllNotifications().get(0));
        assertEquals(fired.getStringExtra("content"), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
