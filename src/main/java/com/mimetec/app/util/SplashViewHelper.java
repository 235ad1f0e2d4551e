package com.mimetec.app.util;

import com.mimetec.app.R;
import com.mimetec.app.global.GlobalAppContext;

/**
 * The label shown with the splash ad's countdown.
 */
public class SplashViewHelper {

    private String text;

    public void init() {
        text = GlobalAppContext.getContext().getString(R.string.bb_splash_skip);
    }

    public String getText() {
        return text;
    }
}
