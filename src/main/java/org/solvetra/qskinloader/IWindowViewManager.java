/*
 * Keeps a list of window views for skinning. The add, remove and clear methods return the manager
 * so calls can be chained, and applySkinForViews applies the skin to the listed views.
 */
package org.solvetra.qskinloader;

import android.support.annotation.Keep;
import android.view.View;

import java.util.List;

@Keep
public interface IWindowViewManager {
    IWindowViewManager addWindowView(View view);

    IWindowViewManager removeWindowView(View view);

    IWindowViewManager clear();

    void applySkinForViews(boolean immediately);

    List<View> getWindowViewList();
}
