/*
 * Builds a color filter that tints a drawable with the color matching its current state.
 */
package drawablecompat;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class TintFilterCompat {
    private TintFilterCompat() {

    }

    @Nullable
    public static PorterDuffColorFilter createTintFilter(Drawable drawable, @Nullable ColorStateList colorStateList, @Nullable PorterDuff.Mode mode) {
        PorterDuffColorFilter porterDuffColorFilter = null;
        // If either the color list or the mode is null, no filter is built and the method returns
        // null.
        if (colorStateList != null && mode != null) {
            // The default of 0 is used when no entry in the list matches the drawable's state, so
            // the tint color is fully transparent.
            int stateColorColor = colorStateList.getColorForState(drawable.getState(), 0);
            porterDuffColorFilter = new PorterDuffColorFilter(stateColorColor, mode);
        }
        return porterDuffColorFilter;
    }
}
