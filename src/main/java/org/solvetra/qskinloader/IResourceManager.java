/*
 * Looks up resources for one skin. It returns drawables, colors and color state lists by resource
 * id, and some overloads take extra string arguments. The getters are declared to throw
 * Resources.NotFoundException when a lookup fails. setBaseResource links another manager under a
 * skin identifier.
 */
package org.solvetra.qskinloader;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.Keep;

@Keep
public interface IResourceManager {

    boolean isDefault();

    String getSkinIdentifier();

    String getPackgeName();

    Drawable getDrawable(int resId) throws Resources.NotFoundException;

    Drawable getDrawable(int resId, String s) throws Resources.NotFoundException;

    int getColor(int resId) throws Resources.NotFoundException;

    int getColor(int resId, String s) throws Resources.NotFoundException;

    ColorStateList getColorStateList(int resId) throws Resources.NotFoundException;

    ColorStateList getColorStateList(int resId, String s) throws Resources.NotFoundException;

    ColorStateList getColorStateList(int resId, String s, String s1) throws Resources.NotFoundException;

    Resources getResource();

    void setBaseResource(String skinIdentifier, IResourceManager resourceManager);
}
