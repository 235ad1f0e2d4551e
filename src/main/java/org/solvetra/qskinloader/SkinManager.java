/*
 * The public entry point of the skin library. The skin manager and the window view manager come
 * from singletons in their implementation classes. with and newActivitySkinEventHandler build a
 * new object on every call.
 */
package org.solvetra.qskinloader;

import android.support.annotation.Keep;
import android.view.View;

import skinimpl.SkinManagerImpl;
import skinimpl.SkinViewHelperImpl;
import skinimpl.WindowViewManagerImpl;

/**
 * 外部入口
 */
@Keep
public class SkinManager {

    public static ISkinManager getInstance(){
        return SkinManagerImpl.getInstance();
    }

    /**
     * Each call wraps the view in a fresh helper, and nothing is cached per view.
     */
    public static ISkinViewHelper with(View view){
        return new SkinViewHelperImpl(view);
    }

    public static IWindowViewManager getWindowViewManager(){
        return WindowViewManagerImpl.getInstance();
    }

    public static IActivitySkinEventHandler newActivitySkinEventHandler(){
        return new skinimpl.ActivitySkinEventHandlerImpl();
    }
}
