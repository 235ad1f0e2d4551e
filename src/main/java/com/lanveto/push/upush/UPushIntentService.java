/*
 * Receives push payloads that the Umeng push SDK delivers to its message service and forwards them
 * to the shared PushClient. onMessage first announces the arrival. It then reads the JSON "body"
 * extra, parses it into a UMessage, wraps it in an UmMessage and hands it to
 * PushClient.onReceiverMsg with the service context. A stage that throws reports the exception
 * text through onReceiverErrMsg, and the later stages do not run.
 */
package com.lanveto.push.upush;

import android.content.Context;
import android.content.Intent;

import com.lanveto.push.IMessage;
import app.util2.Logger;
import com.lanveto.push.PushClient;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class UPushIntentService extends UmengMessageService {
    private static final String TAG = "UPush";

    @Override
    public void onMessage(Context context, Intent intent) {
        PushClient.shared().onReceiverMsgBefore(4, "");
        String message = null;
        UMessage msgB = null;
        try {
            message = intent.getStringExtra("body");
        } catch (Throwable e) {
            Logger.debug("UPush", e.getMessage());
            PushClient.shared().onReceiverErrMsg(4, e.toString());

        }

        // A null body, whether the extra was absent or reading it threw above, ends the call
        // silently after the arrival notice.
        if (message != null) {
            try {
                msgB = new UMessage(new JSONObject(message));
            } catch (Throwable e) {
                PushClient.shared().onReceiverErrMsg(4, e.toString());

            }
            if (msgB != null) {
                IMessage<UMessage> msg = null;
                Logger.debug("UPush", "message=" + message);    //消息体
                Logger.debug("UPush", "custom=" + msgB.custom); //自定义消息的内容
                Logger.debug("UPush", "title=" + msgB.title);   //通知标题
                Logger.debug("UPush", "text=" + msgB.text);    //通知内容

                try {
                    msg = new UmMessage();
                    msg.setMessage(msgB);
                    PushClient.shared().onReceiverMsg(context, msg);
                } catch (Throwable ignore) {
                    PushClient.shared().onReceiverErrMsg(4, ignore.toString());
                }
            }
        }

    }

}
