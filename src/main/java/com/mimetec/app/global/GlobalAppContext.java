/*
 * Holds process-wide static references to the Application, a Context and a channel string; callers
 * set them and read them from anywhere, and hasContext lets them check for a Context before using
 * it. It also reads the index card style from PreferenceStore, defaulting to 1. The public
 * displayMode field, which starts at -1, is turned into an on/off flag.
 */
package com.mimetec.app.global;

import android.app.Application;
import android.content.Context;

import app.deviceinfo.PreferenceStore;

public class GlobalAppContext {

    private static volatile Application application;
    private static volatile Context context;
    private static String channel;

    public static int displayMode = -1;

    public static Application getApplication() {
        return application;
    }

    public static void setApplication(Application application) {
        GlobalAppContext.application = application;
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        GlobalAppContext.context = context;
    }

    public static void setChannel(String channel) {
        GlobalAppContext.channel = channel;
    }

    public static String getChannel() {
        return channel;
    }

    public static boolean hasContext() {
        return context != null;
    }

    public static int getIndexCardStyle() {
        return PreferenceStore.getInstance().getInt("kg_index_card_style",1);
    }


    /**
     * Only modes 1 and 3 count as enabled, so the initial -1 and every other value read as
     * disabled.
     */
    public static boolean  isDisplayModeEnabled(){
        return displayMode == 1 || displayMode == 3;
    }
}
