package video.yixia.tv.lab.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

public class IntentUtils {

    /**
     * 启动Activity；非Activity的context会加上FLAG_ACTIVITY_NEW_TASK
     *
     * @return 启动失败返回false
     */
    public static boolean safeStartActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 打开拨号界面，phone可以是号码本身或tel:开头的Uri
     */
    public static void callPhone(Context context, Uri phone) {
        Uri uri = TextUtils.isEmpty(phone.getScheme()) ? Uri.parse("tel:" + phone) : phone;
        safeStartActivity(context, new Intent(Intent.ACTION_DIAL, uri));
    }

    /**
     * 通知媒体库扫描文件，使其出现在相册中
     */
    public static void sendMediaScanFile(Context context, String filePath) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filePath)));
        context.sendBroadcast(intent);
    }
}
