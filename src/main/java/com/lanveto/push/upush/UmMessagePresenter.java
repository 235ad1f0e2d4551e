/*
 * Connects the Umeng push SDK to the app's push layer. init configures the SDK, installs handlers
 * and registers the device. Each incoming custom message, notification click or app-built
 * notification is wrapped as an UmMessage and routed through PushClient. Messages shown by
 * handlerMsg are cached by id hash so that onClickMsg can later report the click back to the SDK.
 * attachView must come before handlerMsg will show or cache anything, and init sets the mContext
 * that click tracking uses.
 */
package com.lanveto.push.upush;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import com.lanveto.push.BaseMsgParser;
import com.lanveto.push.BasePushMsgParse;
import com.lanveto.push.CustomMessage;
import com.lanveto.push.IMessage;
import com.lanveto.push.IMsgParser;
import com.lanveto.push.IMsgPresenter;
import com.lanveto.push.IPushView;
import app.util2.Logger;
import com.lanveto.push.PushClient;
import com.lanveto.util.SystemUitl;
import com.lanveto.util.Unobfuscatable;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

public class UmMessagePresenter implements IMsgPresenter<IMessage<UMessage>>, Unobfuscatable {
    private IPushView mPushView;
    /**
     * Keyed by msgId.hashCode(), so two ids with equal hashes share one slot and the second one is
     * never cached.
     */
    private SparseArray<IMessage<UMessage>> mCacheMsg = new SparseArray<IMessage<UMessage>>();
    private Context mContext;
    private PushAgent mPushAgent;
    public static final String TAG = "UPush";
    boolean isCallAppStart = false;

    @Override
    public String getVersionName() {
        return "332";
    }

    @Override
    public int getVersionCode() {
        return 332;
    }

    @Override
    public void init(final Context context) {
        Logger.error("Push", "init upush++");
        mContext = context;
        // Setup runs only while mPushAgent is null, so once init has completed, later calls do
        // nothing.
        if (mPushAgent == null) {
            UMConfigure.init(context, PushClient.shared().uAppKey, PushClient.shared().getChannelId(), UMConfigure.DEVICE_TYPE_PHONE, PushClient.shared().uMsgSecret);
            UMConfigure.setLogEnabled(Logger.isEnabled());
            UMConfigure.setEncryptEnabled(true);
            String processName = SystemUitl.getCurrentProcessName(context);
            Logger.error("Push", "init upush:>>:" + processName);
            final boolean shouldInit = SystemUitl.shouldInit(context);
            // Proceeds only in the app's main process or in a process whose name ends with
            // ":channel". Returning here leaves mPushAgent null, so another init call repeats the
            // configuration step.
            if (!shouldInit && !processName.endsWith(":channel")) {
                return;
            }

            Logger.error("Push", "init upush:" + processName);

            if (shouldInit) {
                // Lifecycle tracking is installed only in the main process, and only when the
                // given context is the Application itself.
                if (context instanceof Application) {
                    ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

                        @Override
                        public void onActivityStarted(Activity activity) {

                        }

                        @Override
                        public void onActivityStopped(Activity activity) {

                        }

                        @Override
                        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                        }

                        @Override
                        public void onActivityResumed(Activity activity) {

                        }

                        @Override
                        public void onActivityPaused(Activity activity) {

                        }

                        @Override
                        public void onActivityDestroyed(Activity activity) {

                        }

                        @Override
                        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                            // Each created activity reports an app start once the agent exists;
                            // activities created before the agent is assigned below are not
                            // reported.
                            if (mPushAgent != null) {
                                mPushAgent.onAppStart();
                            }
                        }
                    });

                }
            }

            mPushAgent = PushAgent.getInstance(mContext);
            mPushAgent.setPushIntentServiceClass(UPushIntentService.class);
            if (mPushAgent != null) {
                // Handlers for custom messages, notification building and clicks are installed
                // only in the main process; the ":channel" process only registers.
                if (shouldInit) {
                    mPushAgent.setDisplayNotificationNumber(0);
                    mPushAgent.setResourcePackageName(mContext.getPackageName());

                    UmengMessageHandler messageHandler = new UmengMessageHandler() {

                        @Override
                        public void dealWithCustomMessage(Context context, final UMessage msg) {
                            Logger.error("Push", "dealWithCustomMessage:" + msg);
                            try {
                                PushClient.shared().onReceiverMsgBefore(4, "");
                                IMessage<UMessage> message = new UmMessage();
                                message.setMessage(msg);
                                PushClient.shared().onReceiverMsg(context, message);
                            } catch (Throwable ignore) {
                                PushClient.shared().onReceiverErrMsg(4, ignore.toString());
                            }
                        }

                        @Override
                        public Notification getNotification(Context context, final UMessage msg) {
                            Notification notification = null;
                            // Only builder_id 1 asks PushClient for an app-built notification,
                            // after the message is parsed. If that returns null, case 1 falls
                            // through to the SDK's default notification, as every other id does.
                            // Example: builder_id 1 with no custom notification and builder_id 0
                            // both end at super.getNotification.
                            switch (msg.builder_id) {
                                case 1:
                                    UmMessage message = new UmMessage();
                                    message.setMessage(msg);
                                    BasePushMsgParse.parse(message);
                                    notification = PushClient.shared().getCustomNotification(message);
                                    if (notification != null) {
                                        return notification;
                                    }
                                default:
                                    //没有自定义通知时，使用默认通知
                            }
                            return super.getNotification(context, msg);
                        }
                    };
                    mPushAgent.setMessageHandler(messageHandler);

                    UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {

                        @Override
                        public void dealWithCustomAction(Context context, final UMessage msg) {
                            try {
                                PushClient.shared().onReceiverMsgBefore(4, "");
                                IMessage<UMessage> message = new UmMessage();
                                message.setMessage(msg);
                                message.setNowJump(true);
                                PushClient.shared().onReceiverMsg(context, message);

                            } catch (Throwable ignore) {
                                PushClient.shared().onReceiverErrMsg(4, ignore.toString());
                            }
                        }
                    };
                    mPushAgent.setNotificationClickHandler(notificationClickHandler);
                }

                try {
                    Logger.info(TAG, "register: " + processName);
                    // Registration runs in both allowed processes. Any Throwable thrown by the
                    // call itself is swallowed, and the results arrive in the callbacks below.
                    mPushAgent.register(new IUmengRegisterCallback() {
                        @Override
                        public void onSuccess(String deviceToken) {
                            Logger.info(TAG, "device token: " + deviceToken);
                            // The token is reported before the alias is bound, so PushClient
                            // learns of the registration even if alias binding fails. The alias is
                            // the udid under the type "KgUUID", and its result is only logged.
                            PushClient.shared().onRegisterSucc(4, deviceToken);
                            mPushAgent.setAlias(PushClient.shared().getUdid(), "KgUUID", new UTrack.ICallBack() {
                                @Override
                                public void onMessage(boolean b, String s) {
                                    if (b) {
                                        Logger.info(TAG, "addExclusiveAlias:succ:" + s);
                                    } else {
                                        Logger.info(TAG, "addExclusiveAlias:err:" + s);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFailure(String s, String s1) {
                            Logger.info(TAG, "upush error= " + s);
                            PushClient.shared().onRegisterError(4);
                        }
                    });
                } catch (Throwable ignore) {
                }
            } else {
                Logger.info(TAG, "mPushAgent null ");
            }
        }
    }


    @Override
    public void handlerMsg(IMessage<UMessage> msg) {
        // Without an attached view, messages are neither shown nor cached, so onClickMsg cannot
        // track them later.
        if (mPushView != null) {
            mPushView.showMsg(mContext, msg);
            if (mCacheMsg != null && msg.getMsgId() != null && mCacheMsg.get(msg.getMsgId().hashCode()) == null) {
                // The cache is cleared whole, not trimmed. With 21 entries, the next new id
                // empties it and is stored as the only entry, so the cache never holds more than
                // 21 messages.
                if (mCacheMsg.size() > 20) {
                    mCacheMsg.clear();
                }
                mCacheMsg.put(msg.getMsgId().hashCode(), msg);
            }
        }
    }


    @Override
    public IMsgParser getMsgParser() {
        // Returns a new parser on every call.
        return new BaseMsgParser<UmMessage>();
    }

    @Override
    public void reportClientState(int eventId) {

    }

    @Override
    public void attachView(IPushView view) {
        this.mPushView = view;
    }

    @Override
    public void onClickMsg(String msg_id) {
        try {
            // Any Throwable below is swallowed, so a click whose id was never cached does nothing.
            if (mContext == null && msg_id == null) {
                return;
            }
            Logger.debug(TAG, "onClickMsg " + msg_id);
            if (mCacheMsg != null && mCacheMsg.get(msg_id.hashCode()) != null) {
                IMessage msgS = mCacheMsg.get(msg_id.hashCode());
                // The cache holds the view's parsed message; the Umeng message is the one it wraps.
                if (msgS instanceof CustomMessage) msgS = ((CustomMessage) msgS).getMessage();
                // Only an UmMessage carries the SDK message that trackMsgClick needs; other
                // message types are ignored.
                if (msgS instanceof UmMessage) {
                    UMessage message = ((UmMessage) msgS).getMessage();
                    UTrack.getInstance(mContext).trackMsgClick(message);
                }
            }
        } catch (Throwable ignore) {
        }
    }

    @Override
    public void onResume(Context context) {

    }

    @Override
    public void onPause(Context context) {

    }

    @Override
    public void stop() {

    }

    @Override
    public void resume() {

    }
}
