/*
 * Central singleton that routes push events between several presenter implementations and the
 * app's IPushView. Initialization stores the context, client type and view, opens a multi-process
 * SharedPreferences file and an in-memory list used for de-duplication, and then asks PushConfig
 * to create presenters for chosen type numbers by reflection. Presenters report back through
 * onRegisterSucc, onRegisterError, onReceiverMsg and onClickMsg. Failed registrations collect in
 * mErrorList for onActivityPauseThenRetryInitPush. Received messages are parsed and shown to the
 * view, and they reach the presenter's handlerMsg only when their id is not already in either
 * cache. initConfig must run first, because most methods read mContext, mPushView and the caches
 * it sets.
 */
package com.lanveto.push;

import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.lanveto.util.SystemUitl;
import com.lanveto.util.Unobfuscatable;
import com.bravitro.good.push.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import app.util2.Logger;

public class PushClient implements Unobfuscatable {

    /**
     * Prefix of every de-duplication key; getCacheKey appends the task or message id, so task 42
     * is stored as lastCacheTime42.
     */
    private final static String CACHE_MSG_KEY = "lastCacheTime";

    /**
     * Created eagerly and returned by shared(); the private constructor fills the type table
     * before any caller can reach the instance.
     */
    private static PushClient sPushClient = new PushClient();

    /**
     * 是否初始化本地推送服务
     */
    public static boolean isInitLocalServer = false;

    /**
     * 是否初始化第三方推送服务
     */
    public static boolean isInitThirdAlive = false;


    /**
     * Set by initConfig; the retry, resume and notification paths use this stored context instead
     * of one passed in.
     */
    private Context mContext;
    private IPushView mPushView;
    private IMsgParser mMsgParser;

    /**
     * Presenters whose registration failed, keyed by push type. onRegisterError adds to it,
     * onRegisterSucc removes from it one type at a time, and the retry method reads it through a
     * clone.
     */
    private SparseArrayCompat<IMsgPresenter> mErrorList = new SparseArrayCompat<>();

    /**
     * Holds the type-to-class table and the presenters created from it; every lookup by type in
     * this class goes through it.
     */
    private PushConfig mConfig = new PushConfig();

    private int mLargeIconId = R.drawable.mipush_notification;
    private int mSmallIconId = R.drawable.mipush_notification;

    /**
     * Shared by the background retry threads, so they run initPush one after another.
     */
    private Object mLockInit = new Object();

    private boolean mMainVisible = false;

    /**
     * Type chosen at init; -1 means several pushes at once and changes how init, stop and resume
     * pick presenters.
     */
    private int mClientType = 8;

    /**
     * 是否在横屏进入播放器
     **/
    private boolean mIsInPlayerFullScreen = false;

    /**
     * 播放器正在播放中
     */
    private boolean mPlayerPlaying = false;

    public String uAppKey = "YOUR_U_APP_KEY";
    public String uMsgSecret = "YOUR_U_MSG_SECRET";

    public String miAppID = "YOUR_MI_APP_ID";
    public String miAppKey = "YOUR_MI_APP_KEY";

    public String mzAppId = "YOUR_MZ_APP_ID";
    public String mzAppKey = "YOUR_MZ_APP_KEY";

    public String xAppID = "YOUR_X_APP_ID";
    /**
     * Set only by setXPushAppIdAndAppKey when a non-empty id arrives, and reported by isInitSpush.
     */
    private boolean mIsInitSpush = false;

    /**
     * Persistent de-duplication store that maps a cache key to the time its message was first
     * handled; opened once by initConfig.
     */
    private SharedPreferences mMsgCache;

    /**
     * In-memory list of cache keys, checked before the preferences; clearCache trims it once it
     * reaches 200 entries.
     */
    private List<String> mMemoryCache;

    //o推
    public String oAppKey = "YOUR_O_APP_KEY";
    public String oAppSecret = "YOUR_O_APP_SECRET";

    private String mChannelId = "";

    private String mUdId = "";

    private int mClientInitState = 1;

    private IClickPushDispatchCall mClickPushCall;

    private IProtectPush sProtectPush;

    /**
     * Registers the default presenter class for each push type number. PushConfig loads these
     * classes only on demand, so addMessagePresenterIml and removeMessagePresenterIml can still
     * change the table before a type is created.
     */
    private PushClient() {
        mConfig.mConfig.put(8, "com.lanveto.push.alipush.AliMessagePrensenter");
        mConfig.mConfig.put(4, "com.lanveto.push.upush.UmMessagePresenter");
        mConfig.mConfig.put(1, "com.lanveto.push.mipush.MiMessagePresenter");
        mConfig.mConfig.put(100, "tv.yixia.base.push.sdk.XMessagePresenter");
        mConfig.mConfig.put(3, "com.lanveto.push.hwpush.HwMessagePresenter");
        mConfig.mConfig.put(11, "com.lanveto.push.opush.OMessagePresenter");
        mConfig.mConfig.put(13, "com.lanveto.push.vpush.VivoMessagePrensenter");
        mConfig.mConfig.put(12, "com.video.chuhai.GoogleMessagePrensenter");

    }

    public PushConfig getPushConfig() {
        return mConfig;
    }

    /**
     * Replaces any class already set for the key. This only matters for types with no presenter
     * yet, because PushConfig reuses a cached instance.
     */
    public void addMessagePresenterIml(Integer key, String presenterClassPath) {
        mConfig.mConfig.put(key, presenterClassPath);
    }

    public void removeMessagePresenterIml(Integer key) {
        mConfig.mConfig.remove(key);
    }

    public static PushClient shared() {
        return sPushClient;
    }

    /**
     * An empty key or secret leaves the earlier values in place; the other credential setters
     * below follow the same rule.
     */
    public void setUPushAppkeyAndSecret(String appKey, String secret) {
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(secret)) {
            return;
        }
        this.uAppKey = appKey;
        this.uMsgSecret = secret;
    }

    @Deprecated
    public void setMiPushAppIdAndAppKey(String appID, String appKey) {
        if (TextUtils.isEmpty(appID) || TextUtils.isEmpty(appKey)) {
            return;
        }
        this.miAppID = appID;
        this.miAppKey = appKey;
    }


    @Deprecated
    public void setXPushAppIdAndAppKey(String appID) {
        if (TextUtils.isEmpty(appID)) {
            return;
        }
        mIsInitSpush = true;
        this.xAppID = appID;
    }

    public boolean isInitSpush() {
        return mIsInitSpush;
    }

    public void setMZPushAppIdAndAppKey(String appID, String appKey) {
        if (TextUtils.isEmpty(appID) || TextUtils.isEmpty(appKey)) {
            return;
        }
        this.mzAppId = appID;
        this.mzAppKey = appKey;
    }


    public void setOPushAppKey(String appKey, String secret) {
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(secret)) {
            return;
        }
        this.oAppKey = appKey;
        this.oAppSecret = secret;
    }

    public String getChannelId() {
        return mChannelId;
    }

    /**
     * Empty ids are ignored, so the channel keeps its last accepted value.
     */
    public void setChannelId(String channelId) {
        if (TextUtils.isEmpty(channelId)) {
            return;
        }
        mChannelId = channelId;
    }

    public String getUdid() {
        return mUdId;
    }

    public String getXPushAppId() {
        return xAppID;
    }

    /**
     * 供外面调用
     *
     * @param udid
     */
    public void setUDID(String udid) {
        // Unlike setChannelId, this stores any value, including null or empty.
        mUdId = udid;
    }


    public void setClickPushCall(IClickPushDispatchCall protectPush) {
        mClickPushCall = protectPush;
    }


    public void setClientInitState(int initState) {
        mClientInitState = initState;
    }

    public int getClientInitState() {
        return mClientInitState;
    }

    /**
     * @see #initSDK(Context, int, IPushView, boolean, boolean)
     * 初始化SDK，当需要多个push时，请把type设置成-1
     *
     * @param context
     * @param type
     * @param pushView
     * @param isDebug
     */
    @Deprecated
    public synchronized void initConfig(
            Context context,
            int type,
            IPushView pushView,
            boolean isMultiProcess,
            boolean isDebug) {

        // Logging is switched for the whole module before anything else here logs.
        Logger.setEnabled(isDebug);

        // Each call overwrites the context, type and view, so the last caller wins. The caches
        // below are created only on the first call and survive later calls.
        mContext = context;
        mClientType = type;
        mPushView = pushView;

        if (mMsgCache == null) {
            // MODE_MULTI_PROCESS asks Android to reload the file when another process of the app
            // has changed it.
            mMsgCache = context.getSharedPreferences("pushMsg", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        }

        if (mMemoryCache == null) {
            mMemoryCache = new ArrayList<>();
        }
    }


    /**
     * 初始化SDK
     *
     * @param context
     * @param type     -1 表示多个push
     * @param pushView
     * @param isMultiProcess
     * @deprecated use {@link #initSDK(Context, int, IPushView, boolean, boolean)} instead of.
     */
    @Deprecated
    public void init(Context context, int type, IPushView pushView, boolean isMultiProcess, boolean isDebug) {

        Logger.setEnabled(isDebug);

        // Runs initConfig first, so mClientType and both caches exist before any presenter is
        // created.
        initConfig(context, type, pushView, isMultiProcess, isDebug);

        // For type -1, types 4 and 8 are created first and a failure is only logged. Then
        // initPush(-1) has PushConfig try every other type in its list: of 1, 3, 4, 8, 100, 11,
        // 13, 12 that step attempts six, skipping 4 and 8.
        if (mClientType == -1) {
            try {
                initPush(context, 4, pushView);
                initPush(context, 8, pushView);
            } catch (Throwable t) {
                Logger.error("Push", "init upush err1:" + t);
            }

            initPush(context, type, pushView);
        } else {
            // For a single type, only 4 and 8 are created here. Any other type is left to be
            // created later, for example by onReceiverMsg for types 1, 3, 11 and 13.
            if (type == 4 || type == 8) {
                try {
                    initPush(context, type, pushView);
                } catch (Throwable t) {
                    Logger.error("Push", "init upush err2:" + t);
                }
            }
        }
    }

    public void onActivityPauseThenRetryInitPush() {
        // Does nothing until initConfig has stored a context and a view.
        if (mContext != null && mPushView != null) {
            try {
                if (mErrorList != null && mErrorList.size() > 0) {
                    // Works on a clone because the synchronized onRegisterSucc and onRegisterError
                    // can change mErrorList while this unsynchronized loop runs.
                    SparseArrayCompat<IMsgPresenter> list = mErrorList.clone();

                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        final int type = list.keyAt(i);
                        if (type == -1) {
                            continue;
                        }

                        Logger.error("Push", "retry init push@@@@@@@@@@@@@@@@@@");
                        // Type 4 is retried on the calling thread. Every other type gets its own
                        // thread, so the caller returns without waiting for those calls.
                        if (type == 4) {
                            try {
                                initPush(mContext, type, mPushView);
                            } catch (Throwable ta) {
                                Logger.error("Push", "init error4" + ta);
                            }
                            continue;
                        }
                        Thread thread = new Thread(new Runnable() {

                            @Override
                            public void run() {
                                synchronized (mLockInit) {
                                    try {
                                        initPush(mContext, type, mPushView);
                                    } catch (Throwable t) {
                                        Logger.error("Push", "init error" + t);
                                    }
                                }
                            }
                        });
                        // Daemon threads do not keep the process alive if an initPush call never
                        // returns.
                        thread.setDaemon(true);
                        thread.start();
                    }
                }

            } catch (Throwable t) {

            }

        }
    }

    /**
     * 记录点到行为
     *
     * @param type
     * @param data
     */
    public void onClickMsg(int type, String data) {
        Logger.error("Push", "click msg:" + type + ":" + data);
        // Does nothing when no presenter was created for the type.
        IMsgPresenter imp = mConfig.mPushImpls.get(type);
        if (imp != null) {
            imp.onClickMsg(data);
        }
    }

    public synchronized void onReceiverErrMsg(int type, String data) {
        if (mPushView != null) {
            mPushView.onReceiverErrMsg(type, data);
        }
    }

    public synchronized void onReceiverMsgBefore(int type, String data) {
        if (mPushView != null) {
            mPushView.onReceiverMsgBefore(type, data);
        }
    }

    public synchronized void onReceiverMsg(Context context, IMessage msg) {

        // The process name decides whether anything below runs.
        String processName = SystemUitl.getCurrentProcessName(context);
        if (Logger.isEnabled()) {
            Log.e("Push@@", "tid=" + Thread.currentThread().getId());
            Log.e("Push@@", "subProcess:" + processName);
        }

        // In a process whose name ends with :PushDaemon or :PushAssistantDaemon, the message is
        // dropped with no view callback.
        if (!TextUtils.isEmpty(processName) &&
                (processName.endsWith(":PushDaemon") || processName.endsWith(":PushAssistantDaemon"))) {

        } else {
            IMsgPresenter imp = mConfig.mPushImpls.get(msg.getType());
            // presenter not created yet for these types: create it on demand
            if (imp == null
                    && (msg.getType() == 1 || msg.getType() == 11
                    || msg.getType() == 13 || msg.getType() == 3)) {
                mConfig.init(context.getApplicationContext(), msg.getType());
                imp = mConfig.mPushImpls.get(msg.getType());
            }

            if (imp == null) {
                Logger.error("Push", "init push presenter error!");
            } else {
                // Attaches the current view every time, so a presenter created before the view was
                // set still reports to it.
                imp.attachView(mPushView);
                // A presenter without its own parser counts as broken, even if the client or the
                // view could parse the message.
                if (imp.getMsgParser() == null) {
                    Logger.error("Push", "init push msg praser error!");
                } else {
                    // Parser order is mMsgParser, then the view's parser, then the presenter's
                    // own. Exceptions from the first two are logged and leave parsedMessage null;
                    // the presenter parser's exceptions reach the caller.
                    IMsgParser iMsgParser = mMsgParser;
                    if (iMsgParser == null) {
                        iMsgParser = mPushView.getMsgParser();
                    }

                    IMessage parsedMessage = null;
                    if (iMsgParser != null) {
                        try {
                            parsedMessage = iMsgParser.parse(msg);
                        } catch (Throwable t) {
                            if (Logger.isEnabled()) {
                                Logger.error("Push", "parse msg err:" + t.toString());
                            }
                        }
                    } else {
                        parsedMessage = imp.getMsgParser().parse(msg);
                    }

                    // The view hears about every parse: true with the message on success, false
                    // with null on failure.
                    if (parsedMessage != null) {
                        mPushView.onReceiverMsg(parsedMessage, true);
                        // handlerMsg runs only for messages checkCache has not recorded before.
                        if (!checkCache(parsedMessage)) {
                            try {
                                imp.handlerMsg(parsedMessage);
                            } catch (Exception e) {
                                Logger.error("Push", "msg err:" + e);
                            }
                        }
                    } else {
                        mPushView.onReceiverMsg(parsedMessage, false);
                        Logger.error("Push", "prase msg error!>>" + msg.getMsgBody());
                    }
                }
            }
        }
    }

    /**
     * Returns true when the message was already handled; otherwise it records the message in both
     * caches and returns false. The key uses the task id when it parses to a positive int, else
     * the message id: task "17" gives lastCacheTime17, while "0", "abc" or an empty task id falls
     * back to getId().
     */
    private boolean checkCache(IMessage msg) {
        boolean cache;
        String cacheTaskId = null;

        try {
            cacheTaskId = msg.getTaskId();
            // parseInt throws on text that is not a number or does not fit in an int, and the
            // catch below turns that into the same fallback.
            if (TextUtils.isEmpty(cacheTaskId) || Integer.parseInt(cacheTaskId) <= 0) {
                cacheTaskId = null;
            }
        } catch (Throwable t) {
            cacheTaskId = null;
        }
        if (cacheTaskId == null) {
            cacheTaskId = msg.getId();
        }


        // The memory list is checked first; the preferences also catch duplicates seen before a
        // restart or in another process.
        if (mMemoryCache != null && (mMemoryCache.indexOf((getCacheKey(cacheTaskId))) != -1)) {
            cache = true;
            if (Logger.isEnabled()) {
                Logger.error("Push", "msg show already ignore it2...");
            }

        } else if (mMsgCache != null && mMsgCache.getLong(getCacheKey(cacheTaskId), -1L) != -1L) {
            // Already recorded on disk, so the message is skipped even though this process has not
            // seen it.
            cache = true;
            if (Logger.isEnabled()) {
                Logger.error("Push", "msg show already ignore it...");
            }

        } else {
            cache = false;

            // An empty id is never recorded, so such a message is handled on every delivery.
            if (!TextUtils.isEmpty(cacheTaskId)) {
                String cacheKey = getCacheKey(cacheTaskId);
                try {
                    mMemoryCache.add(cacheKey);
                } catch (Exception t) {

                }

                try {
                    // commit writes before returning, so other processes that reload the file can
                    // see the key.
                    mMsgCache.edit().putLong(cacheKey, System.currentTimeMillis()).commit();
                } catch (Throwable t) {

                }
            }

            // Pruning runs only after a new message, never on a duplicate.
            clearCache(mMsgCache.getAll());
        }

        return cache;
    }

    private String getCacheKey(String cacheTaskId) {
        return (CACHE_MSG_KEY + cacheTaskId);
    }

    private void clearCache(final Map<String, ?> caches) {
        // Once the memory list holds 200 keys, ten removals keep it from growing without limit.
        if (mMemoryCache != null && mMemoryCache.size() >= 200) {
            for (int i = 0; i < 10; i++) {
                mMemoryCache.remove(i);
            }
        }

        if (caches != null) {
            // drop persisted entries older than three days in the background
            Thread clearThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The copy is only used to test whether the map has any keys.
                        HashMap<String, Object> listMap = new HashMap<String, Object>(caches);
                        if (listMap.keySet() != null && listMap.keySet().size() > 0) {
                            Iterator<String> iterator = caches.keySet().iterator();
                            SharedPreferences.Editor editor = mMsgCache.edit();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                // A missing key defaults to the current time, giving an age of
                                // zero, so it is kept. An entry written four days earlier passes
                                // the limit and is removed.
                                if (key != null && (System.currentTimeMillis() - mMsgCache.getLong(key, System.currentTimeMillis())) >= 259200000L) {
                                    editor.remove(key);
                                }
                            }
                            // All removals are written together in one commit.
                            editor.commit();
                        }
                    } catch (Throwable t) {

                    }
                }
            });
            // Lowest priority keeps this pruning thread from competing with message handling.
            clearThread.setPriority(Thread.MIN_PRIORITY);
            clearThread.start();
        }
    }

    public synchronized void onRegisterSucc(int type, String deviceToken) {
        if (Logger.isEnabled()) {
            Logger.error("Push", "onRegisterSucc:type:" + type);
            Logger.error("Push", "onRegisterSucc:" + deviceToken);
        }

        // A token is reported only when a presenter exists for the type and the token is neither
        // empty nor the text "null" in any letter case.
        IMsgPresenter imp = mConfig.mPushImpls.get(type);
        if (imp == null) {
            if (Logger.isEnabled()) {
                Logger.error("Push", "onRegisterSucc:init push presenter error!");
            }
        } else if (!TextUtils.isEmpty(deviceToken) && !deviceToken.equalsIgnoreCase("null")) {
            if (mPushView != null) {
                // map internal push type to the type reported to the view
                int pushTypeShield = type;
                // Types 1, 3 and 13 are reported as 2, 5 and 12. Every other type, including the
                // listed 11, 7 and 4, is passed through unchanged.
                if (type == 1) {
                    pushTypeShield = 2;
                } else if (type == 3) {
                    pushTypeShield = 5;
                } else if (type == 13) {
                    pushTypeShield = 12;
                } else if (type == 11) {
                    pushTypeShield = type;
                } else if (type == 7) {
                    pushTypeShield = type;
                } else if (type == 4) {
                    pushTypeShield = type;
                }
                mPushView.onRegisterSuccess(pushTypeShield, deviceToken);
            }

            // A valid token removes the type from the retry list, even when no view is set.
            if (mErrorList != null && mErrorList.get(type) != null) {
                mErrorList.remove(type);
            }
        }
    }

    public synchronized void onRegisterError(int type) {
        // Each type is added to the retry list once. A type with no created presenter is not
        // recorded, so it is never retried.
        if (mErrorList != null && mErrorList.get(type) == null) {
            IMsgPresenter msgPresenter = mConfig.mPushImpls.get(type);
            if (msgPresenter != null) {
                mErrorList.put(type, msgPresenter);
            }
        }
    }


    public void onEnterFullscreenPlayer(boolean full) {
        mIsInPlayerFullScreen = full;
    }

    public boolean isInPlayerFullScreen() {
        return mIsInPlayerFullScreen;
    }

    public boolean isPlayerPlaying() {
        return mPlayerPlaying;
    }

    public void setPlayerPlaying(boolean playerPlaying) {
        this.mPlayerPlaying = playerPlaying;
    }

    @Deprecated
    public void onResume(Context context) {
        if (mConfig == null || mConfig.mPushImpls == null) {
            return;
        }

        // Only the type-4 presenter gets this call, and it receives the stored context rather than
        // the argument.
        IMsgPresenter um = mConfig.mPushImpls.get(4);
        if (um != null) {
            um.onResume(mContext);
        }
    }

    /**
     * 上报外面状态
     */
    public void reportState(int state) {
        if (mConfig == null || mConfig.mPushImpls == null) {
            return;
        }

        // Only the presenter under type 100 receives the state; nothing happens if that presenter
        // was never created.
        IMsgPresenter xiaomei = mConfig.mPushImpls.get(100);
        if (xiaomei != null) {
            xiaomei.reportClientState(state);
        }

    }


    /**
     * 重新初始化指定类型的push
     *
     * @param type
     */
    public void retryInit(int type) {
        try {
            if (mConfig == null || mConfig.mPushImpls == null) {
                return;
            }

            // Calls the presenter's init again with the stored context. Unlike initPush, this
            // skips enablePush and reflection, and any exception is swallowed.
            IMsgPresenter msgPresenter = mConfig.mPushImpls.get(type);
            if (msgPresenter != null) {
                msgPresenter.init(mContext);
            }
        } catch (Throwable t) {

        }
    }

    @Deprecated
    public void onPause(Context context) {
        // Forwards to whatever presenter is stored under type 2, if there is one.
        IMsgPresenter umipush = mConfig.mPushImpls.get(2);
        if (umipush != null) {
            umipush.onPause(context);
        }
    }

    public void setVisible(boolean visible) {
        mMainVisible = visible;
    }

    public boolean isVisible() {
        return mMainVisible;
    }

    @Deprecated
    public void stop() {
        Logger.error("Push", "stop push:" + mClientType);
        // With type -1, every created presenter is stopped; otherwise only the presenter for
        // mClientType is stopped.
        if (mClientType == -1) {
            SparseArray<IMsgPresenter> list = mConfig.mPushImpls;
            if (list.size() > 0) {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    list.valueAt(i).stop();
                }
            }
        } else {
            IMsgPresenter msgPresenter = mConfig.mPushImpls.get(mClientType);
            if (msgPresenter != null) {
                msgPresenter.stop();
            }
        }
    }

    @Deprecated
    public void resume() {
        Logger.error("Push", "resume push:" + mClientType);
        // Picks presenters the same way as stop. When nothing has been created yet, it falls back
        // to a full init with the stored context and view.
        if (mClientType == -1) {
            SparseArray<IMsgPresenter> list = mConfig.mPushImpls;
            if (list.size() > 0) {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    list.valueAt(i).resume();
                }
            } else {
                init(mContext, mClientType, mPushView, true, Logger.isEnabled());
            }
        } else {
            IMsgPresenter msgPresenter = mConfig.mPushImpls.get(mClientType);
            if (msgPresenter != null) {
                msgPresenter.resume();
            } else {
                init(mContext, mClientType, mPushView, true, Logger.isEnabled());
            }
        }
    }

    public boolean enablePush(int type) {
        // Defaults to enabled when no view is set. PushConfig.init asks this before creating any
        // presenter, so the view can refuse a type.
        boolean enablePush = true;
        if (mPushView != null) {
            enablePush = mPushView.enablePush(type);
        }
        return enablePush;
    }

    private void initPush(Context context,
                          int type,
                          IPushView pushView) {
        // start is read only when logging is on, which is the same condition that sets it.
        long start = 0;
        if (Logger.isEnabled()) {
            start = System.currentTimeMillis();
        }

        // Overwrites the stored view, so later callbacks go to the view passed here.
        mPushView = pushView;
        // -1 tries every listed type except 4 and 8; any other value tries that single type.
        if (type == -1) {
            mConfig.init(context);
        } else {
            mConfig.init(context, type);
        }

        if (Logger.isEnabled()) {
            Logger.debug("Push", "init push total time:" + (System.currentTimeMillis() - start) + "ms");
        }
    }


    public Notification getCustomNotification(IMessage msg) {
        Notification notification = null;
        if (mPushView != null) {
            // Returns null when no view is set.
            notification = mPushView.getCustomNotification(mContext, msg);
        }
        return notification;
    }

    public int getNotificationSmallIcon() {
        return mSmallIconId;
    }

    public int getNotificationLargeIcon() {
        return mLargeIconId;
    }

    public void setNotificationSmallIcon(int v) {
        mSmallIconId = v;
    }

    public void setNotificationLargeIcon(int v) {
        mLargeIconId = v;
    }


    /**
     * 最新的初始化方法
     *
     * @param context
     * @param type           push类型
     * @param pushView
     * @param isMultiProcess no use
     * @param isDebug
     */
    public void initSDK(@NonNull Context context,
                        int type,
                        @NonNull IPushView pushView,
                        boolean isMultiProcess,
                        boolean isDebug) {
        // Both calls go through the singleton, which is this same object because the constructor
        // is private. init calls initConfig again, which only overwrites the same fields with the
        // same values.
        PushClient.shared().initConfig(context, type, pushView, isMultiProcess, isDebug);
        PushClient.shared().init(context, type, pushView, isMultiProcess, isDebug);
    }


    public void notifyClickPush(Parcelable customData) {
        // Dropped without notice if no callback was set with setClickPushCall.
        if (mClickPushCall != null) {
            mClickPushCall.onClickPush(customData);
        }

    }
}
