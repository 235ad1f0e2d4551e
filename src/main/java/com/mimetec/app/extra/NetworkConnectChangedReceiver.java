/*
 * Listens for connectivity broadcasts, decides whether a network is connected, and hands that
 * state to a main-thread handler after a 500 ms delay. Each new broadcast cancels the pending
 * message, so a burst of changes yields one update with the latest state. The handler then
 * refreshes the IP when the user has agreed to the protocol, resets the global config when
 * connected, and tells the ad report manager, which receives 0 for connected and 1 for
 * disconnected.
 */
package com.mimetec.app.extra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.deviceinfo.AppPrefs;

import com.mimetec.app.request.AdReportManager;
import com.mimetec.app.splash.WelcomeActivity;

import app.util2.Logger;
import com.download.v1.utils.DeviceInfo;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {

    private static final String TAG = "NetworkConnect";
    /**
     * Created on the first broadcast and then reused, so removeMessages in notifyNetworkState can
     * cancel updates queued by earlier broadcasts to this receiver.
     */
    private NetworkChangeHandler handler;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (handler == null) {
            handler = new NetworkChangeHandler();
        }
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            NetworkInfo info = null;
            // A failure reading the active network leaves info null, which is then treated as no
            // connection.
            try {
                info = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            } catch (Throwable ignore) {
                ignore.printStackTrace();
            }
            // Starts true so that any connected network, whether Wi-Fi, mobile or another type,
            // counts as connected; only a missing or unconnected network sets it false.
            boolean netWorkState = true;
            if (info != null) {
                if (info.isConnected()) {
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        if (Logger.isEnabled()) {
                            Logger.error(TAG, "当前WiFi连接可用 ");
                        }
                        netWorkState = true;
                    } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        if (Logger.isEnabled()) {
                            Logger.error(TAG, "当前移动网络连接可用 ");
                        }
                    }
                } else {
                    netWorkState = false;
                    if (Logger.isEnabled()) {
                        Logger.error(TAG, "当前没有网络连接，请确保你已经打开网络 ");
                    }
                }
                if (Logger.isEnabled()) {
                    Logger.error(TAG, "info.getTypeName()" + info.getTypeName());
                    Logger.error(TAG, "getSubtypeName()" + info.getSubtypeName());
                    Logger.error(TAG, "getState()" + info.getState());
                    Logger.error(TAG, "getDetailedState()" + info.getDetailedState().name());
                    Logger.error(TAG, "getDetailedState()" + info.getExtraInfo());
                    Logger.error(TAG, "getType()" + info.getType());
                }
            } else {
                netWorkState = false;
                if (Logger.isEnabled()) {
                    Logger.error(TAG, "当前没有网络连接，请确保你已经打开网络 ");
                }
            }
            notifyNetworkState(netWorkState);
        }
    }

    private void notifyNetworkState(boolean isConnected) {
        if (handler != null) {
            // Dropping the pending message first debounces the updates: connected then
            // disconnected within 500 ms delivers only the disconnected state.
            handler.removeMessages(NetworkChangeHandler.MSG_NETWORK_CHANGED);
            Message message = handler.obtainMessage(NetworkChangeHandler.MSG_NETWORK_CHANGED);
            message.arg1 = isConnected ? 1 : 0;
            handler.sendMessageDelayed(message, 500);
        }
    }
    private static class NetworkChangeHandler extends Handler {
        static final int MSG_NETWORK_CHANGED = 1;

        NetworkChangeHandler() {
            // Bound to the main looper, so handleMessage runs on the UI thread whichever thread
            // delivered the broadcast.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_NETWORK_CHANGED:
                    if (AppPrefs.getInstance().getBoolean("user_protocol_agree", false)) {
                        DeviceInfo.executeRequestIpInThread(null);
                    }
                    if (msg.arg1 == 1) {
                        WelcomeActivity.resetGlobalConfig(2);
                    }
                    // The argument is the inverse of arg1: a connected network passes 0 and a lost
                    // one passes 1.
                    AdReportManager.Companion.getInstance().onNetworkStateChanged(msg.arg1 == 1 ? 0 : 1);
                    break;
            }
        }
    }
}
