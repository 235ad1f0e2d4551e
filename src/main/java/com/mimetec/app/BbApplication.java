package com.mimetec.app;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.download.v1.utils.DeviceInfo;
import com.kg.v1.eventbus.PolyEventBusIndex;
import com.mimetec.app.base.ActivityLifecycleDispatcher;
import com.mimetec.app.deliver.ActivityLifecycle;
import com.mimetec.app.deliver.EventUploader;
import com.mimetec.app.extra.DbInitializer;
import com.mimetec.app.extra.NetworkConnectChangedReceiver;
import com.mimetec.app.global.GlobalAppContext;
import com.mimetec.app.global.GlobalPrefs;
import com.mimetec.app.global.StatisticCacheUploader;
import com.mimetec.app.push.CWPushView;
import com.mimetec.app.util.ChannelUtils;
import com.mimetec.app.webview.WebWhiteListFilter;

import app.deviceinfo.AppContext;
import app.logging.DbFlowLogStore;
import app.logging.MemoryLogCache;
import app.deviceinfo.PreferenceStore;
import app.util2.Logger;
import tv.yixia.bobo.base.web.XWebView;
import video.yixia.tv.lab.extra.AssistantTools;
import logger.LoggerDeliver;
import org.greenrobot.eventbus.EventBus;
import tv.yixia.download.DownLoadAppLike;
import app.component.ComponentNames;
import app.component.ServiceLocator;
import app.download.status.DownloadListenerRegistry;

/**
 * 应用入口：先设置全局上下文、版本和渠道，后续模块的初始化都依赖它们
 */
public class BbApplication extends Application {

    private static boolean eventBusInstalled;

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.setContext(this);
        GlobalAppContext.setApplication(this);
        GlobalAppContext.setContext(this);

        String channel = ChannelUtils.getChannel(this);
        GlobalAppContext.setChannel(channel);
        AppContext.appChannel = channel;
        AppContext.appVersion = DeviceInfo.getAppVersionName(this);

        // 工程模式里打开的调试开关
        Logger.setEnabled(PreferenceStore.getInstance().getBoolean("debug_mode", false));

        XWebView.setWhiteListFilter(new WebWhiteListFilter(GlobalPrefs.DOMAIN_WHITELIST_JSON));
        DbInitializer.init(this);
        // 事件日志先存数据库，数据库不可用时存内存
        LoggerDeliver.init(new EventUploader(), new DbFlowLogStore(this), new MemoryLogCache());
        registerActivityLifecycleCallbacks(ActivityLifecycleDispatcher.getInstance());
        // 默认 EventBus 每个进程只能装一次（测试宿主会再次创建 Application）
        if (!eventBusInstalled) {
            eventBusInstalled = true;
            EventBus.builder().addIndex(new PolyEventBusIndex()).installDefaultEventBus();
        }
        ActivityLifecycle activityLifecycle = new ActivityLifecycle();
        registerActivityLifecycleCallbacks(activityLifecycle);
        registerComponentCallbacks(activityLifecycle);
        registerReceiver(new NetworkConnectChangedReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // 下载组件：绑定下载服务，并以 ComponentNames.DOWNLOAD_COMPONENT 登记它的接口
        DownLoadAppLike download = new DownLoadAppLike();
        download.init(this, null);
        ServiceLocator.getInstance().register(ComponentNames.DOWNLOAD_COMPONENT, download);
        // 下载状态（开始、完成、安装）交给广告的上报与安装
        DownloadListenerRegistry.getInstance().registerListener();
        // 补传上次没有送出去的统计
        StatisticCacheUploader.scheduleUpload();
        if (AssistantTools.isMainProcess(this)) {
            CWPushView.initPush(this);
        }
    }
}
