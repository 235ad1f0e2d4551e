/*
 * Checks whether an attribute name can be skinned for a context and attribute set, and parses that
 * attribute for a view.
 */
package org.solvetra.qskinloader;

import android.content.Context;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.view.View;

@Keep
public interface ISkinAttributeParser {
    boolean isSupportSkin(String skinAttr, Context context, AttributeSet attributeSet);

    void parseAttribute(View view, String skinAttr, Context context, AttributeSet attributeSet);
}
