// Stand-in for the Sigmob SDK's preferences helper: the SDK's own preferences file.
package com.sigmob.windad.common;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences("sigmob_sdk", Context.MODE_PRIVATE);
    }
}
