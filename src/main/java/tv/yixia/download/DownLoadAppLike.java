/*
 * Serves as the download component's entry point. init refreshes the shared DownloadConfig
 * singleton with the given context. Only in the main process does it also register one
 * ApkDownloadReceiver, for package added/removed broadcasts and for this app's own APK pause,
 * resume, restart and install actions. getImpl returns a new DownloadFacade on every call, and
 * release does nothing.
 */
package tv.yixia.download;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import app.component.Service;
import app.component.ShareComponent;

import com.download.v1.DownloadConfig;
import com.download.v1.utils.ApkDownloadReceiver;

import java.util.Map;

import video.yixia.tv.lab.extra.AssistantTools;

public class DownLoadAppLike implements ShareComponent {

    @Override
    public void init(Context context, Map<String, Object> configuration) {
        DownloadConfig config = DownloadConfig.getInstance();
        config.refresh(context);

        // Other processes that run init only refresh the configuration and register no receiver.
        if (AssistantTools.isMainProcess(context)) {
            registerPackageReceiver(context);
        }
    }

    @Override
    public void release() {

    }

    @Override
    public Service getImpl() {
        return new DownloadFacade();
    }

    private void registerPackageReceiver(Context context) {
        // Below Android O this method registers nothing, so those broadcasts reach no receiver
        // from here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 注册安装包广播接收者
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            // The package scheme applies to the whole filter, so the custom actions below match
            // only intents that carry package data.
            intentFilter.addDataScheme("package");

            // 添加暂停、继续、重新下载、安装等广播事件
            String packageName = context.getPackageName();
            // Each custom action is prefixed with the app's package name, which keeps it distinct
            // to this app.
            intentFilter.addAction(packageName + ".APK_DOWNLOAD_PAUSE");
            intentFilter.addAction(packageName + ".APK_DOWNLOAD_RESUME");
            intentFilter.addAction(packageName + ".APK_DOWNLOAD_RESTART");
            intentFilter.addAction(packageName + ".APK_DOWNLOAD_INSTALL");
            ApkDownloadReceiver apkDownloadReceiver = new ApkDownloadReceiver();
            try {
                // From Android 13 the not-exported flag limits delivery to the app's own and
                // system broadcasts; older versions use the two-argument overload.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.registerReceiver(apkDownloadReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    context.registerReceiver(apkDownloadReceiver, intentFilter);
                }
            } catch (Exception e) {
                // A failed registration is only printed, so init still returns normally.
                e.printStackTrace();
            }
        }
    }
}
