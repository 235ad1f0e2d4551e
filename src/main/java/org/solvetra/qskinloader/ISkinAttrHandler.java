/*
 * Applies one parsed skin attribute to a view, using the given resource manager.
 */
package org.solvetra.qskinloader;

import android.support.annotation.Keep;
import android.view.View;

import org.solvetra.qskinloader.entity.SkinAttr;

@Keep
public interface ISkinAttrHandler {
    void apply(View view, SkinAttr skinAttr,IResourceManager resourceManager);
}
