/*
 * Loads the resources of a skin package and reports the outcome through the given callback.
 */
package org.solvetra.qskinloader;

import android.support.annotation.Keep;

import org.solvetra.qskinloader.resourceloader.ILoadResourceCallback;

@Keep
public interface IResourceLoader {

    void loadResource(String skinPkg, ILoadResourceCallback loadSkinCallback);
}
