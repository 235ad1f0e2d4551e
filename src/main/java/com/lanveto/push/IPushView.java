package com.lanveto.push;

import android.app.Notification;
import android.content.Context;

/**
 * The app's side of PushClient: it parses, shows and counts messages and binds the device token.
 */
public interface IPushView<T extends IMessage> {
    boolean enablePush(int pushFrom);

    void showMsg(Context context, T message);

    Notification getCustomNotification(Context context, T message);

    void onReceiverMsg(T message, boolean isHook);

    void onReceiverMsgBefore(int pushFrom, String title);

    void onReceiverErrMsg(int pushFrom, String errMsg);

    void onRegisterSuccess(int pushFrom, String pushToken);

    IMsgParser<IMessage> getMsgParser();
}
