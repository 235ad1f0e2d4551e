/*
 * Hooks around view creation: beforeCreate returns a View from the name, context and attributes,
 * and afterCreated receives the resulting view.
 */
package org.solvetra.qskinloader;

import android.content.Context;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.view.View;

@Keep
public interface IViewCreateListener {
    View beforeCreate(String str, Context context, AttributeSet attributeSet);

    void afterCreated(View view, String str, Context context, AttributeSet attributeSet);
}
