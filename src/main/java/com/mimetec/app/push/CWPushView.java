/*
 * Connects the app to a push client: initPush configures the shared PushClient and registers one
 * CWPushView as both click handler and view, after which the client calls back for parsing,
 * arrival, display, clicks and token registration. Raw payloads become CwMessage objects through
 * the parser lambda, and each stage reports a statistics event built from the message id, source
 * and content type. reportBindInfo binds registration tokens to the server. It remembers the last
 * bound token per source in GlobalPrefs and keeps a process-wide flag, isAlreadyReportUmengId, so
 * that repeat binds are skipped; onAppStart reads the flag and onAppExit resets it.
 */
package com.mimetec.app.push;

import android.app.ActivityManager;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.lanveto.push.IClickPushDispatchCall;
import com.lanveto.push.IMessage;
import com.lanveto.push.IMsgParser;
import com.lanveto.push.IPushView;
import com.lanveto.push.PushClient;
import com.mirovex.v1.db.model.ServerDataResult;
import com.bravitro.good.push.PushNotificationKt;
import com.mimetec.app.MainActivity;
import com.mimetec.app.deliver.AppLifeStatistics;
import com.mimetec.app.deliver.StatisticsReporter;
import com.mimetec.app.global.GlobalAppContext;
import com.mimetec.app.global.GlobalConfig;
import com.mimetec.app.global.GlobalPrefs;
import com.mimetec.app.model.ResponseStatus;
import com.mimetec.app.util.ChannelUtils;
import com.obdezo.DaemonHelper;

import app.deviceinfo.DeviceInfo;
import app.util2.CollectionUtils;
import net.jalvovia.ApiConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.JavaBeanCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

import video.yixia.tv.lab.extra.AssistantTools;
import app.util2.Logger;
import video.yixia.tv.lab.utils.IntentUtils;

public class CWPushView implements IClickPushDispatchCall, IPushView<CwMessage> {

    private static final int PUSH_MSG_TYPE_REDPACKET_REWARD_TIPS = 1;
    /**
     * Set true only after the server accepts a bind, and cleared by onAppExit; while it is true, a
     * token equal to the stored one is not posted again.
     */
    public static boolean isAlreadyReportUmengId = false;
    //同步锁
    private static final Object mLock = new Object();

    /**
     * Sets the channel id, device id, click handler and keys on the shared PushClient, then starts
     * it with initSDK. The same instance serves as click handler and view, and source 4 matches
     * the "bindPush4" key read by onAppStart.
     */
    public static void initPush(Context context) {
        DaemonHelper.init(context);
        if(Logger.isEnabled()){
            Log.e("Push", "initPush:getCurrentProcessName:" + AssistantTools.getCurrentProcessName(GlobalAppContext.getContext()));
        }
        PushNotificationKt.createNotifyChannel(context,1);
        PushClient.shared().setChannelId(ChannelUtils.getChannel(GlobalAppContext.getContext()));
        PushClient.shared().setUDID(DeviceInfo.getDeviceId(GlobalAppContext.getContext()));
        CWPushView clickImp = new CWPushView();
        //设置点击
        PushClient.shared().setClickPushCall(clickImp);
        //upush
        PushClient.shared().setUPushAppkeyAndSecret("YOUR_UMENG_APPKEY", "YOUR_UMENG_MESSAGE_SECRET");
        //友盟调用注册
        PushClient.shared().initSDK(GlobalAppContext.getContext(), 4, clickImp, true,Logger.isEnabled());
    }

    @Override
    public boolean enablePush(int pushFrom) {
        // Push is accepted from every source; pushFrom is not checked.
        return true;
    }

    /**
     * 展示推送的notitiacation
     */
    @Override
    public void showMsg(Context context, CwMessage message) {
        // The show event is reported before the check, with enable set to 1 or 0, so notifications
        // blocked by settings are still counted; only when enabled is one built.
        boolean isEnable = NotificationHelper.isNotificationEnabled();
        onEvent("push_show_notify", message, isEnable ? 1 : 0);
        if (!isEnable) return;
        PushNotificationKt.onShowPushNotification(context,message);
    }

    /**
     * 获取Notification对象，自定义Notification可以重写
     */
    @Override
    public Notification getCustomNotification(Context context, CwMessage message) {
        return null;
    }

    @Override
    public void onReceiverMsg(CwMessage message, boolean isHook) {
        // Arrival is counted only when isHook is true.
        if (isHook) {
            //友盟消息到达的统计
            onEvent("push_arrive", message);
        }
    }

    /**
     * msgId is getId(), the id parsed from the payload JSON, not the origin id. For example,
     * {"msgId":"m1","type":2} from source 4 reports msgId=m1, from=4, type=2, and no time key,
     * since a missing time was parsed as -1.
     */
    public static void onEvent(String eventId, CwMessage message, int value) {
        HashMap<String, String> params = new HashMap<>();
        params.put("msgId", message.getId());//消息ID
        params.put("from", String.valueOf(message.getType()));//来源
        params.put("type", String.valueOf(message.getContentType()));//类型
        params.put("enable", String.valueOf(value));//是否允许通知，0不允许，1允许
        //消息时间，有值时才上报
        if (message.getTime() != -1) {
            params.put("time", String.valueOf(message.getTime()));
        }
        StatisticsReporter.report(eventId, params);
    }

    public static void onEvent(String eventId, CwMessage message) {
        onEvent(eventId, message, 1);
    }

    /**
     * 动作点击
     */
    @Override
    public void onClickPush(Parcelable message) {
        // Null or non-CwMessage payloads are ignored. A click refreshes config, records an app
        // entry, reports the click with the parsed id, passes the origin id to the client and
        // opens MainActivity.
        if (message != null && (message instanceof CwMessage)) {
            //更新配置
            GlobalConfig.getInstance().requestConfig();
            //统计冷启动
            AppLifeStatistics.getInstance().enterApp(4);

            CwMessage cwm = (CwMessage) message;
            onEvent("push_click_notify", cwm);
            PushClient.shared().onClickMsg(4, cwm.getOrginMsgId());
            if (Logger.isEnabled()) Log.d("Push", "onClickPush:" + cwm.getId());
            Intent intent = new Intent();
            intent.setClass(GlobalAppContext.getContext(), MainActivity.class);
            IntentUtils.safeStartActivity(GlobalAppContext.getContext(), intent);
        }
    }

    /**
     * 启动时上报推送id和umengid
     */
    public static void onAppStart() {//启动的时候
        // With a stored token this takes the equal-token branch of reportBindInfo, so it posts
        // only in the foreground and when nothing was bound yet; with none stored it just logs.
        if (!isAlreadyReportUmengId) {
            String lastUmengId = GlobalPrefs.getInstance().getString("bindPush4", null);
            reportBindInfo(4, lastUmengId);
        }
    }

    /**
     * 关闭进程的时候
     */
    public static void onAppExit() {
        // Clearing the flag lets the next onAppStart post the stored token again.
        if (isAlreadyReportUmengId) {
            isAlreadyReportUmengId = false;
        }
    }

    @Override
    public void onRegisterSuccess(int pushFrom, final String pushtoken) {
        if (Logger.isEnabled())
            Log.d("Push", "onRegisterSuccess:type:" + pushFrom + ";token:" + pushtoken);
        reportBindInfo(pushFrom, pushtoken);
    }

    private static void reportBindInfo(final int pushFrom, final String pushtoken) {
        // Binding happens only in the main process and for a non-null token; otherwise it only
        // logs.
        if (pushtoken != null && AssistantTools.isMainProcess(GlobalAppContext.getContext())) {
           synchronized (mLock){
               //通过sp判断一下是否已经上报过此设备id，如果提交上去就不必重复提交了
               String lastToken = GlobalPrefs.getInstance().getString("bindPush" + pushFrom, null);
               // The stored token is keyed by source, e.g. "bindPush4" for source 4. A different
               // or missing stored token always posts; an equal one posts only when the flag is
               // false and isAppOnForeground holds.
               if (lastToken != null && TextUtils.equals(lastToken, pushtoken)) {
                   if (isAlreadyReportUmengId || !isAppOnForeground(GlobalAppContext.getContext())) {
                        if (Logger.isEnabled()) Log.e("Push", "already report umengid:");
                   }else {
                       Map<String,Object> mParam= new HashMap<>();
                       mParam.put("umengId", pushtoken);
                       // Posts the token as umengId with up to 10 retries; the result arrives
                       // later on the callback.
                       NetGo.post(ApiConstants.UserApi.BIND_UMENG_ID)
                               .retryCount(10)
                               .connTimeOut(5L)
                               .readTimeOut(5L)
                               .writeTimeOut(5L)
                               .requestType(2)
                               .addParams(mParam)
                               .enqueue(new JavaBeanCallback<ServerDataResult<ResponseStatus>>() {
                                   @Override
                                   public void onSuccess(NetResponse<ServerDataResult<ResponseStatus>> response) {
                                       // Failure means a missing response, body or data, or data
                                       // that is neither isSuccess() nor has result code "true";
                                       // nothing is stored then, so the next call posts again.
                                       if(response==null||response.getBody()==null||
                                               response.getBody().getData()==null|| (!response.getBody().getData().isSuccess()&&
                                               !TextUtils.equals(response.getBody().getData().getResultCode(),"true"))){
                                           if (Logger.isEnabled()) Log.e("Push", "onRegisterSuccess:ner:err:");
                                           return;
                                       }
                                       GlobalPrefs.getInstance().putString("bindPush" + pushFrom, pushtoken);
                                       isAlreadyReportUmengId = true;
                                       if (Logger.isEnabled()) Log.e("Push", "onRegisterSuccess:ner:succ:" + pushFrom);
                                   }

                                   @Override
                                   public void onFailure(NetException ex) {
                                       if (Logger.isEnabled()) Log.e("Push", "onRegisterSuccess:ner:err:"+ex.toString());
                                   }
                               });
                   }
               } else {
                  Map<String,Object> mParam= new HashMap<>();
                  mParam.put("umengId", pushtoken);
                  // Same request and callback as above; this path covers a first bind or a changed
                  // token.
                  NetGo.post(ApiConstants.UserApi.BIND_UMENG_ID)
                          .retryCount(10)
                          .connTimeOut(5L)
                          .readTimeOut(5L)
                          .writeTimeOut(5L)
                          .requestType(2)
                          .addParams(mParam)
                          .enqueue(new JavaBeanCallback<ServerDataResult<ResponseStatus>>() {
                              @Override
                              public void onSuccess(NetResponse<ServerDataResult<ResponseStatus>> response) {
                                  if(response==null||response.getBody()==null||
                                          response.getBody().getData()==null|| (!response.getBody().getData().isSuccess()&&
                                          !TextUtils.equals(response.getBody().getData().getResultCode(),"true"))){
                                      if (Logger.isEnabled()) Log.e("Push", "onRegisterSuccess:ner:err:");
                                      return;
                                  }
                                  GlobalPrefs.getInstance().putString("bindPush" + pushFrom, pushtoken);
                                  isAlreadyReportUmengId = true;
                                  if (Logger.isEnabled()) Log.e("Push", "onRegisterSuccess:ner:succ:" + pushFrom);
                              }

                              @Override
                              public void onFailure(NetException ex) {
                                  if (Logger.isEnabled()) Log.e("Push", "onRegisterSuccess:ner:err:"+ex.toString());
                              }
                          });
               }
           }
        } else {
            if (Logger.isEnabled()) Log.e("Push", "token empty:");
        }
    }

    /**
     * 处理消息静默方式 原始推送消息解析转Message
     */
    @Override
    public IMsgParser<IMessage> getMsgParser() {
        // setMessage copies the raw type into mFrom and the raw id into the origin id before the
        // body is read as JSON. Missing fields get defaults: empty strings for the text fields, 0
        // for type, -1 for time.
        return msg -> {
            CwMessage cwmsg = new CwMessage();
            cwmsg.setMessage(msg);

            String orginContent = cwmsg.getMsgBody();
            int pushFrom = msg.getType();
            if (Logger.isEnabled())
                Log.e("Push", "pushFrom :" + String.valueOf(pushFrom));
            if (Logger.isEnabled())
                Log.e("Push", "parse original msg :" + cwmsg.getMsgBody());
            try {
                JSONObject orginMsg = new JSONObject(orginContent);
                cwmsg.setId(orginMsg.optString("msgId"));
                cwmsg.setContentType(orginMsg.optInt("type", 0));
                cwmsg.setTaskId(orginMsg.optString("taskId"));
                cwmsg.setTitle(orginMsg.optString("title"));
                cwmsg.setTime(orginMsg.optLong("time", -1));
                cwmsg.setContent(orginMsg.optString("content"));
                if (Logger.isEnabled()) Log.d("Push", "parse err:" + cwmsg.toString());
            } catch (JSONException e) {
                // A body that is not valid JSON makes the parser return null rather than a
                // half-filled message.
                if (Logger.isEnabled()) Log.d("Push", "parse original err:" + cwmsg.toString());
                cwmsg= null;
            }
            return cwmsg;
        };
    }

    @Override
    public void onReceiverMsgBefore(int pushFrom, String title) {

    }

    @Override
    public void onReceiverErrMsg(int pushFrom, String errMsg) {

    }


    /**
     * 判断app是否在前台
     */
    private static boolean isAppOnForeground(Context context) {
         // True only when the top task's package equals a fixed package name; a null context, a
         // failed lookup or an empty list gives false.
         if(context!=null){
             ArrayList<String> runningTaskPackageNames = null;
             try {
                 runningTaskPackageNames= getActivePackagesCompat((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
             }catch(Throwable e){
                 e.printStackTrace();
             }
             if(!CollectionUtils.isEmpty(runningTaskPackageNames)){
                 int size=runningTaskPackageNames.size();
                 for(int i=0;i<size;i++){
                     if (TextUtils.equals(runningTaskPackageNames.get(i), "com.qmwakuangandroid.game")) return true;
                 }
             }
         }
         return false;
    }

    /**
     * 获取前台任务的包名
     */
    private static ArrayList<String> getActivePackagesCompat(ActivityManager activityManager) {
        ArrayList<String> activePackages = null;
        ComponentName topActivity = null;
        try {
            // Asks for one running task; an empty list, a null top activity or any other exception
            // yields null.
            final List<ActivityManager.RunningTaskInfo> taskInfos = activityManager.getRunningTasks(1);
            topActivity = taskInfos.get(0).topActivity;
            activePackages = new ArrayList<>();
            activePackages.add(topActivity.getPackageName());
        }catch(Exception e){
            activePackages=null;
        }
        return activePackages;
    }

}
