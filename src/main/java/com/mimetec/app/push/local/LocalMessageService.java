/*
 * Schedules the next local message alarm on the IntentService worker thread. onHandleIntent reads
 * the preferences written by LocalMessageReceiver, restarts the daily counter once a day has
 * passed, and, if the app is in the background and the counter is below 8, picks a title and
 * computes a trigger time. It then cancels any pending alarm and sets a new one that broadcasts
 * the receiver's countdown action. The alarm methods use the alarmManager field, so onCreate must
 * have run first.
 */
package com.mimetec.app.push.local;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mirovex.v1.db.model.AdLogRecord;
import com.mimetec.app.global.GlobalPrefs;
import com.mimetec.app.deliver.ActivityLifecycle;

import java.util.Random;

import org.json.JSONArray;

import app.util2.Logger;
import video.yixia.tv.lab.utils.DataUtils;

public class LocalMessageService extends IntentService {

    public static final String TAG = "LocalMessageService";
    public static final String EXTRA_CLICK = "click";
    public static final String EXTRA_VIDEO = "video";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_MESSAGE_ID = "messageId";
    /**
     * Obtained in onCreate; it is null before then.
     */
    private AlarmManager alarmManager;
    /**
     * Default gap between messages in seconds (3600, one hour), used when
     * "bb_local_message_space_time" is not stored.
     */
    public final long interval = 60 * 60;

    public LocalMessageService() {
        super("LocalMessageService");
    }

    public LocalMessageService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        int mNow = (int) (System.currentTimeMillis() / 1000);
        // When no exit time is stored, it defaults to now, so no time counts as elapsed and the
        // full space time is waited.
        int mLastExitTime = GlobalPrefs.getInstance().getInt("bb_last_exit_time", mNow);
        int day = DataUtils.getDayGap(GlobalPrefs.getInstance().getLong("bb_local_message_show_time", System.currentTimeMillis()), System.currentTimeMillis());
        int mShowCount = GlobalPrefs.getInstance().getInt("bb_local_message_show_count", 1);
        // When the last show was on an earlier day, the local count is set to 0 so this run passes
        // the limit, while the stored counter restarts at 1.
        if (day > 0) {
            mShowCount = 0;
            GlobalPrefs.getInstance().putInt("bb_local_message_show_count", 1);
        }
        if (Logger.isEnabled()) {
            Logger.error(TAG, ActivityLifecycle.isForeground() + " == " + mLastExitTime + " onHandleIntent : " + (System.currentTimeMillis() - mLastExitTime) + " dayGap : " + day + " showCount: " + mShowCount);
        }
        //如果App没有在前台 && 展示次数 < 8
        if (!ActivityLifecycle.isForeground() && mShowCount < 8) {
            AdLogRecord src = new AdLogRecord();
            long spaceTime = GlobalPrefs.getInstance().getLong("bb_local_message_space_time", interval);
            Random random = new Random(System.currentTimeMillis());
            String localTexts = GlobalPrefs.getInstance().getString("bb_local_messages", null);
            String activityTitle = null;
            try {
                // A malformed value makes the parse throw, and an empty array makes nextInt(0)
                // throw IllegalArgumentException; both are caught below and leave the title null.
                JSONArray jsonStrs = new JSONArray(localTexts);
                if (null != jsonStrs ) {
                    int index = random.nextInt(jsonStrs.length());
                    activityTitle = jsonStrs.getString(index);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // With no stored title, one of the two built-in titles is chosen with equal chance.
            if (TextUtils.isEmpty(activityTitle)) {
                if (random.nextInt(2) == 0) {
                    activityTitle = "这款刚出7天的游戏，为啥这么火爆？";
                } else {
                    activityTitle = "身边人都在玩的这款游戏，今天你玩了没！";
                }
            }
            // The title travels as the "content" extra; the remark holds the current time in
            // seconds and is sent as "id".
            src.setPageId(activityTitle);
            src.setRemark("" + mNow);
            // This simplifies to last exit time plus space time. Example: now 10000, last exit
            // 9000, space 3600 gives 10000 + (3600 - 1000) = 12600. If more than the space time
            // has already passed, the result lies in the past and no alarm is set.
            src.setCount(mNow + (int) (spaceTime - (mNow - mLastExitTime)));
            Logger.error(TAG, "onHandleIntent : " + src.getCount());
            // Cancelling before setting leaves at most one pending countdown alarm.
            cancelCountdownAlarm(src);
            setCountdownAlarm(src);
        }
    }

    private synchronized void cancelCountdownAlarm(AdLogRecord src) {
        try {
            Intent localIntent = new Intent(this, LocalMessageReceiver.class);
            localIntent.setAction(LocalMessageReceiver.ACTION_MESSAGE_COUNTDOWN_ALARM);
            localIntent.putExtra("id", src.getType());
            localIntent.putExtra("text", src.getPage());
            localIntent.putExtra("content", src.getPageId());
            localIntent.putExtra("showAt", src.getCount());
            // The request code is the record type, the same for every alarm, so any pending
            // alarm from an earlier intent is matched.
            PendingIntent localPendingIntent = PendingIntent.getBroadcast(this, src.getType(), localIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.cancel(localPendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized void setCountdownAlarm(AdLogRecord src) {
        try {
            if (Logger.isEnabled()) {
                Logger.error(TAG, src.getCount() + "setCountdownAlarm : " + System.currentTimeMillis() / 1000);
            }
            // Only trigger times later than the current second are scheduled; any earlier time is
            // dropped without an alarm.
            if (src.getCount() > (System.currentTimeMillis() / 1000)) {
                Intent localIntent = new Intent(this, LocalMessageReceiver.class);
                localIntent.setAction(LocalMessageReceiver.ACTION_MESSAGE_COUNTDOWN_ALARM);
                localIntent.putExtra("id", src.getRemark());
                localIntent.putExtra("text", src.getPage());
                localIntent.putExtra("content", src.getPageId());
                localIntent.putExtra("showAt", src.getCount());
                PendingIntent localPendingIntent = PendingIntent.getBroadcast(this, src.getType(), localIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                if (Logger.isEnabled()) {
                    Logger.error(TAG, "setCountdownAlarm : " + (long) src.getCount() * 1000);
                }
                // Type 0 is AlarmManager.RTC_WAKEUP. The count is cast to long before multiplying
                // by 1000, so the seconds value becomes milliseconds without int overflow.
                alarmManager.set(0, (long) src.getCount() * 1000, localPendingIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
