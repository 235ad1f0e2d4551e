package org.solvetra.qskinloader.resourceloader;

import android.support.annotation.Keep;

@Keep
public interface ILoadResourceCallback {
}
