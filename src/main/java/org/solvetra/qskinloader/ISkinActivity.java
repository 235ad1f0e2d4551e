/*
 * Lets an activity say whether it supports skin changes and handle them.
 */
package org.solvetra.qskinloader;

import android.support.annotation.Keep;

@Keep
public interface ISkinActivity {

    boolean isSupportSkinChange();

    void handleSkinChange();

    boolean isSwitchSkinImmediately();
}
