/*
 * Turns a countdown alarm broadcast into a local push notification. onReceive checks the action,
 * reads the id, text and content extras, builds a message from them, shows it and then reports a
 * show event. Showing the message also updates shared preferences that LocalMessageService reads
 * when it schedules the next alarm: the last exit time in seconds, the show time in milliseconds
 * and a daily show counter.
 */
package com.mimetec.app.push.local;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bravitro.good.push.PushNotificationKt;
import com.mimetec.app.MainActivity;
import com.mimetec.app.global.GlobalPrefs;
import com.mimetec.app.push.CWPushView;
import com.mimetec.app.push.CwMessage;
import com.mimetec.app.push.NotificationHelper;

import app.util2.Logger;

public class LocalMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE_COUNTDOWN_ALARM = "action_message_countdown_alarm";
    public static final String ACTION_LOCAL_MESSAGE_PUSH = "action_local_message_push";

    public LocalMessageReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.error("LocalMessageService", "onReceive : ");
        // Only the countdown alarm action is handled; a null intent, a null action or any other
        // action does nothing.
        if (null != intent && null != intent.getAction() && intent.getAction().equals(ACTION_MESSAGE_COUNTDOWN_ALARM)) {
            intent.getStringExtra(LocalMessageService.EXTRA_CLICK);
            String id = intent.getStringExtra("id");
            String text = intent.getStringExtra("text");
            String content = intent.getStringExtra("content");
            CwMessage msg = buildMessage(id, text, content);
            showLocalMessage(context, msg);
            reportNotifyShown(text, msg);
        }
    }

    private void reportNotifyShown(String text, CwMessage msg) {
        // The last argument is 1 when notifications are enabled and 0 otherwise, so the event
        // records whether the notification could be seen.
        CWPushView.onEvent("push_show_notify", msg,
                NotificationHelper.isNotificationEnabled() ? 1 : 0);
    }

    private CwMessage buildMessage(String id, String text, String content) {
        CwMessage msg = new CwMessage();
        // Every message built here gets type and content type 1000; the title comes from the
        // "text" extra and the content from the "content" extra.
        msg.setType(1000);
        msg.setContentType(1000);
        msg.setId(id);
        msg.setContent(content);
        msg.setTitle(text);
        return msg;
    }

    public void showLocalMessage(Context context, CwMessage message) {
        PushNotificationKt.onShowLocalPushNotification(context, message);
        // Stored in seconds as an int to match the service, which adds the space time to this
        // value, so the next alarm is counted from this show.
        GlobalPrefs.getInstance().putInt("bb_last_exit_time", (int) (System.currentTimeMillis() / 1000));
        GlobalPrefs.getInstance().putLong("bb_local_message_show_time", System.currentTimeMillis());
        // The counter defaults to 1 when unset, so the first show stores 2; the service only
        // schedules while the counter is below 8.
        int messageShowCount = GlobalPrefs.getInstance().getInt("bb_local_message_show_count", 1);
        GlobalPrefs.getInstance().putInt("bb_local_message_show_count", messageShowCount + 1);
    }

    private static Intent buildLaunchIntent(Context context, String click, String video, String text, String messageId) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setAction(ACTION_LOCAL_MESSAGE_PUSH);
        intent.putExtra(LocalMessageService.EXTRA_CLICK, click);
        if (TextUtils.equals(click, "home")) {
            intent.putExtra(LocalMessageService.EXTRA_VIDEO, video);
            intent.putExtra(LocalMessageService.EXTRA_CONTENT, text);
            intent.putExtra(LocalMessageService.EXTRA_MESSAGE_ID, messageId);
        }
        return intent;
    }
}
