package video.yixia.tv.lab.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

public class NotificationUtils {

    /**
     * Android 8.0以上先创建通知渠道，之后才能用该渠道发通知
     */
    public static void beforeCreateNotificationBuilder(Context context, String channelId, NotificationManager notificationManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            NotificationChannel channel = new NotificationChannel(channelId, "下载", NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
        }
    }

    public static NotificationCompat.Builder createNotificationBuilder(Context context, String channelId) {
        return new NotificationCompat.Builder(context, channelId);
    }

    /**
     * OPPO手机不用自定义的RemoteViews，用系统样式显示下载进度
     */
    public static boolean showOppoNotiyStyle() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
