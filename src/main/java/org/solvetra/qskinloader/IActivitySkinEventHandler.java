package org.solvetra.qskinloader;

import android.support.annotation.Keep;

@Keep
public interface IActivitySkinEventHandler {
}
