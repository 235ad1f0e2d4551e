package com.lanveto.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import app.util2.Logger;

/**
 * Passes a tapped notification's payload to PushClient, then closes itself on resume without
 * showing anything.
 */
public class DispatchActivity extends Activity {
    public static final String EXTRA_DATA = "EXTRA";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        jump(getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        jump(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Missing extras or payload throw inside the try and are only logged in debug builds.
     */
    private void jump(Intent intent) {
        if (intent != null) {
            try {
                Bundle bundle = intent.getExtras();
                Parcelable para = bundle.getParcelable(EXTRA_DATA);
                PushClient.shared().notifyClickPush(para);
            } catch (Throwable t) {
                if (Logger.isEnabled()) {
                    Log.d("Push","=="+t);
                }
            }
        }
    }
}
