/*
 * A callback for skin loading that receives the package path on start and success, and a reason on
 * failure.
 */
package org.solvetra.qskinloader;

import android.support.annotation.Keep;

@Keep
public interface ILoadSkinListener {

    void onLoadStart(String skinPkgPath);

    void onLoadFail(String reason);

    void onLoadSuccess(String skinPkgPath);
}
