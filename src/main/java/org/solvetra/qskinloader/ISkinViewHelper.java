package org.solvetra.qskinloader;

import android.support.annotation.Keep;

@Keep
public interface ISkinViewHelper {
    /**
     * set replaces the view's registered attributes, add keeps them; both return the helper for
     * chained calls.
     */
    ISkinViewHelper setViewAttrs(String attrName, int resId);

    ISkinViewHelper addViewAttrs(String attrName, int resId);

    ISkinViewHelper addViewAttrs(String attrName, String attrValue);

    void applySkin(boolean applyChild);

    void cleanAttrs(boolean clearChild);
}
