package com.lanveto.push;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

/**
 * Calls startForeground on ForegroundService.instance and on itself with the same id and channel.
 * It then removes its own foreground state and stops.
 */
public class ForegroundEnablingService extends Service{
    private static final int NOTIFICATION_ID = 10;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("Push","fservice create");
        // ForegroundService.instance must be set before this service starts. If it is null, the
        // call fails inside the try and is only logged.
        startForeground(ForegroundService.instance);
        startForeground(this);

        stopForeground(true);
        stopSelf();
        return START_NOT_STICKY;
    }


    @SuppressLint("ResourceType")
    private static void startForeground(Service service) {
        try {
            Context context = service.getApplicationContext();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Creating a channel that already exists has no effect, so repeated calls are
                // allowed.
                NotificationChannel notificationChannel = new NotificationChannel("boboService", "通知", NotificationManager.IMPORTANCE_MIN);
                manager.createNotificationChannel(notificationChannel);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Notification notification = new NotificationCompat.Builder(context, "boboService")
                        .setSmallIcon(R.drawable.service_logo)
                        .build();
                // Both services use id 10, so they share one notification slot.
                service.startForeground(NOTIFICATION_ID, notification);
            }
        } catch (Throwable t) {
            Log.d("Push","fservice err:"+t.toString());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
