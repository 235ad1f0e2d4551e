package com.lanveto.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Returns the authenticator's binder to bound clients. onBind builds the authenticator if onCreate
 * has not.
 */
public class KKAuthService extends Service {

    private KKAuthenticator mAuthenticator;

    @Override
    public void onCreate() {
        mAuthenticator = new KKAuthenticator(this);
    }


    private KKAuthenticator getAuthenticator() {
        if (null == mAuthenticator) {
            mAuthenticator = new KKAuthenticator(this);
        }
        return mAuthenticator;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return getAuthenticator().getIBinder();
    }

}
