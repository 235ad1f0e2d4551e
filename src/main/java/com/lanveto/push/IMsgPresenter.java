package com.lanveto.push;

import android.content.Context;

/**
 * One push vendor's side of PushClient, created by name through PushConfig.
 */
public interface IMsgPresenter<T> {
    void init(Context context);

    void handlerMsg(T msg);

    IMsgParser getMsgParser();

    void reportClientState(int eventId);

    void attachView(IPushView view);

    void onClickMsg(String msgId);

    void onResume(Context context);

    void onPause(Context context);

    void stop();

    void resume();

    String getVersionName();

    int getVersionCode();
}
