/*
 * Builds and posts high-priority notifications for a CwMessage, and registers the channel they
 * post to. On Android 8+, createNotifyChannel must run before either show function so that
 * PUSH_CHANNEL_ID exists. Each show function builds a tap intent that opens DispatchActivity with
 * the message as an extra. It then decodes the large icon on an IO coroutine, builds the
 * notification on Main, and passes it to showNotify. The two show functions differ only in which
 * field is hashed into the PendingIntent request code.
 */
package com.bravitro.good.push

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.RingtoneManager
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.text.Html
import android.text.TextUtils
import com.lanveto.push.DispatchActivity
import com.mimetec.app.R
import com.mimetec.app.push.CwMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * createNotifyChannel creates a channel only for this type value; any other value does nothing.
 */
const val PUSH_CHANNEL_TYPE = 1
/**
 * Both builders below post to this ID, so on Android 8+ their notifications depend on the channel
 * created here.
 */
const val PUSH_CHANNEL_ID = "com.bravitro.good.push"
const val PUSH_CHANNEL_NAME = "消息通知"
const val PUSH_CHANNEL_INFO = "消息通知"

fun createNotifyChannel(context: Context, type: Int) {
    // Notification channels exist only from API 26, so on older devices this function does nothing
    // and the builder settings apply instead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE)
        if (manager is NotificationManager) {
            when(type) {
                PUSH_CHANNEL_TYPE -> {
                    // An existing channel keeps its settings, so changes to the values below only
                    // take effect where the channel has not been created yet.
                    if (manager.getNotificationChannel(PUSH_CHANNEL_ID) != null) {
                        return
                    }
                    val channel = NotificationChannel(PUSH_CHANNEL_ID, PUSH_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH).apply {
                        description = PUSH_CHANNEL_INFO
                        // Lights are off, so the lightColor set next has no visible effect unless
                        // this is enabled.
                        enableLights(false)
                        lightColor = Color.RED
                        // On Android 8+ this channel sound is the one played, rather than the
                        // sound set on the builder.
                        val uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                        val audioAttr = AudioAttributes.Builder()
                            .setLegacyStreamType(AudioManager.STREAM_NOTIFICATION)
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .build()
                        setSound(uri, audioAttr)
                        enableVibration(true)
                    }
                    manager.createNotificationChannel(channel)
                }
            }
        }
    }
}

fun onShowPushNotification(context: Context?, message: CwMessage?) {
    // A null context or message returns without posting anything.
    if (context == null || message == null) return
    val intent = Intent().apply {
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        if (Build.VERSION.SDK_INT >= 12) {
            addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
        }
        setClass(context, DispatchActivity::class.java)
        putExtra("EXTRA", message)
    }

    // With FLAG_UPDATE_CURRENT, two messages whose msgId hashes are equal share one PendingIntent,
    // and the later message's extra replaces the earlier one.
    val pendingIntent = PendingIntent.getActivity(context, message.msgId.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT)
    val uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
    // The scope is not tied to any lifecycle, so this runs to completion after the function
    // returns, and the caller gets no result or error.
    CoroutineScope(Dispatchers.IO).launch {
        val bitmap = BitmapFactory.decodeResource(context.resources, R.mipmap.ic_notification)
        withContext(Dispatchers.Main) {
            // The message text is parsed as HTML so that markup renders, and the same Spanned is
            // used for the ticker, the content text and the expanded text.
            val content = Html.fromHtml(message.conetnt)
            val notify = NotificationCompat.Builder(context, PUSH_CHANNEL_ID)
                .setLargeIcon(bitmap)
                .let { if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    it.setSmallIcon(R.mipmap.ic_notification24)
                } else {
                    it.setSmallIcon(R.mipmap.ic_notification)
                }
                }
                .let { under ->
                    var title: String? = message.title
                    // A null or empty title falls back to the app name.
                    if (TextUtils.isEmpty(title)) {
                        title = context.resources.getString(R.string.app_name)
                    }
                    under.setPriority(NotificationCompat.PRIORITY_MAX)
                        .setContentTitle(title)
                        .setTicker(content)
                        .setContentText(content)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setAutoCancel(true)
                        .setCategory(NotificationCompat.CATEGORY_SOCIAL)
                        .setGroup(message.id)
                        .setGroupSummary(false)
                        .setContentIntent(pendingIntent)
                        .setSound(uri)
                }
                .setStyle(NotificationCompat.BigTextStyle().bigText(content))
                .build()
            // A second message with the same realMsgId replaces the shown notification instead of
            // adding another.
            showNotify(context, message.realMsgId, notify)
        }
    }
}

/**
 * Builds the same notification as onShowPushNotification; the only difference is the PendingIntent
 * request code.
 */
fun onShowLocalPushNotification(context: Context?, message: CwMessage?) {
    if (context == null || message == null) return
    val intent = Intent().apply {
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        if (Build.VERSION.SDK_INT >= 12) {
            addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
        }
        setClass(context, DispatchActivity::class.java)
        putExtra("EXTRA", message)
    }
    // The request code comes from id rather than msgId, so this function and
    // onShowPushNotification can create different PendingIntents for the same message.
    val pendingIntent = PendingIntent.getActivity(context, message.id.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT)
    val uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
    CoroutineScope(Dispatchers.IO).launch {
        val bitmap = BitmapFactory.decodeResource(context.resources, R.mipmap.ic_notification)
        withContext(Dispatchers.Main) {
            val content = Html.fromHtml(message.conetnt)
            val notify = NotificationCompat.Builder(context, PUSH_CHANNEL_ID)
                .setLargeIcon(bitmap)
                .let { if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    it.setSmallIcon(R.mipmap.ic_notification24)
                } else {
                    it.setSmallIcon(R.mipmap.ic_notification)
                }
                }
                .let { under ->
                    var title: String? = message.title
                    if (TextUtils.isEmpty(title)) {
                        title = context.resources.getString(R.string.app_name)
                    }
                    under.setPriority(NotificationCompat.PRIORITY_MAX)
                        .setContentTitle(title)
                        .setTicker(content)
                        .setContentText(content)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setAutoCancel(true)
                        .setCategory(NotificationCompat.CATEGORY_SOCIAL)
                        .setGroup(message.id)
                        .setGroupSummary(false)
                        .setContentIntent(pendingIntent)
                        .setSound(uri)
                }
                .setStyle(NotificationCompat.BigTextStyle().bigText(content))
                .build()
            showNotify(context, message.realMsgId, notify)
        }
    }
}

/**
 * Synchronized so that calls from different threads post one at a time.
 */
@Synchronized
fun showNotify(context: Context, id: Int, notification: Notification) {
    val manager = context.getSystemService(Context.NOTIFICATION_SERVICE)
    if (manager is NotificationManager) {
        // Posting with an id that is already shown updates that notification in place.
        manager.notify(id, notification)
    }
}
