package com.lanveto.push;

import android.os.Parcelable;

/**
 * @ClassName IClickPushDispatchCall
 * @Description 认为应用组件在响应点击通知时，需要实现此接口
 *
 */
public interface IClickPushDispatchCall {
    /**
     * Receives the Parcelable taken from the notification intent's EXTRA data.
     */
    void onClickPush(Parcelable message);
}
