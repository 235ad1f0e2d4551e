/*
 * A splash screen variant that sets stat type 2, requests an ad, reports the splash start and
 * shows the main activity. Message 16 calls enterMainActivity, which closes this screen with no
 * transition animation unless an ad is blocking.
 */
package com.mimetec.app.splash;

import android.os.Bundle;
import android.os.Message;

import com.mimetec.app.deliver.StatisticsReporter;

public class AdWelcomeActivity extends BaseWelcomeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statType = 2;
        checkAndRequestAd();
        StatisticsReporter.reportSplashStart(statType, 1);
        showMainActivity();
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 16:
                enterMainActivity();
                break;
        }
    }

    @Override
    protected void enterMainActivity() {
        if (!isAdBlocking()) {
            finish();
            overridePendingTransition(0, 0);
        }
    }
}
