/*
 * Reports whether notifications are enabled for the app, returning true whenever the query throws.
 */
package com.mimetec.app.push;

import android.support.v4.app.NotificationManagerCompat;

import com.mimetec.app.global.GlobalAppContext;

public final class NotificationHelper {

    public static boolean isNotificationEnabled() {
        boolean result = true;
        try {
            result = NotificationManagerCompat.from(GlobalAppContext.getContext()).areNotificationsEnabled();
        }catch(Throwable e){
            e.printStackTrace();
        }
        return result;
    }
}
