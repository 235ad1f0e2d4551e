package com.lanveto.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForegroundEnablingServiceTest {

    @Test
    public void theRunningServiceGoesForegroundWithANotificationOnAnExistingChannel() {
        ForegroundService.instance = Robolectric.buildService(ForegroundEnablingService.class).create().get();
        Robolectric.buildService(ForegroundEnablingService.class).create().startCommand(0, 1);

        Notification notification = shadowOf(ForegroundService.instance).getLastForegroundNotification();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(notification.getChannelId());
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
    }
}
