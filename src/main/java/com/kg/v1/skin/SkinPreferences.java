/*
 * Gives the skin code one shared preference store, named by PREFS_NAME, through a lazily created
 * singleton.
 */
package com.kg.v1.skin;

import android.content.Context;

import app.deviceinfo.PreferenceStore;

public class SkinPreferences extends PreferenceStore {

    private static final String PREFS_NAME = "bobo_skin_sp";

    private SkinPreferences(Context context) {
        super(context, PREFS_NAME);
    }

    public SkinPreferences(Context context, String prefsName) {
        super(context, prefsName);
    }

    private static SkinPreferences instance;

    /**
     * Double-checked creation: the first caller's context builds the instance, and the contexts
     * passed on later calls are ignored.
     */
    public static SkinPreferences getInstance(Context context) {
        if (instance == null) {
            synchronized (SkinPreferences.class) {
                if (instance == null) {
                    instance = new SkinPreferences(context);
                }
            }
        }
        return instance;
    }

}
