package com.lanveto.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.bravitro.good.push.PushNotificationKt;

public abstract class DefaultPushView implements IPushView{
    /**
     * Intent fired when the notification is tapped.
     */
    protected abstract Intent getIntent(Context context,IMessage message);
    protected abstract int getLoggoResId();
    @Override
    public void showMsg(Context context, IMessage message) {
        if (message == null ) {
            return;
        }
        // Only simple video messages are shown; every other show type is ignored.
        if (message.getShowType() != IMessage.SHOW_TYPE_SIMPLE_VIDEO_MSG) {
            return;
        }
        Intent mainIntent = getIntent(context,message);
        // The id hash is both the PendingIntent request code and the notification id. A repeated
        // id replaces the earlier notification and its extras. getId must not be null.
        int requestId = message.getId().hashCode();
        PendingIntent pit = PendingIntent.getActivity(context, requestId, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        PushNotificationKt.createNotifyChannel(context, PushNotificationKt.PUSH_CHANNEL_TYPE);
        Notification notification = new NotificationCompat.Builder(context, PushNotificationKt.PUSH_CHANNEL_ID).setSmallIcon(getLoggoResId()).setPriority(Notification.PRIORITY_MAX)
                .setContentTitle(message.getTitle()).setTicker(message.getConetnt()).setContentText(message.getConetnt()).setVisibility(Notification.VISIBILITY_PUBLIC)
                .setAutoCancel(true).setSound(defaultSoundUri)
                .setContentIntent(pit).build();
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(requestId, notification);
    }
}
