package org.solvetra.qskinloader;

import android.support.annotation.Keep;
import android.view.View;

@Keep
public interface ISkinManager {
    /**
     * Applies the current skin to the view's registered attributes, and to its children's when
     * applyChild is true.
     */
    void applySkin(View view, boolean applyChild);
}
