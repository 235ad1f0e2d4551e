/*
 * Reads and writes the stored skin identifier through the SkinPreferences singleton and classifies
 * it as the default, night or a theme skin.
 */
package com.kg.v1.skin;

import android.content.Context;

public class SkinConfigHelper {

    static String getSkinIdentifier(Context context) {
        return SkinPreferences.getInstance(context).getString(SkinConstants.SKIN_IDENTIFIER_KEY, SkinConstants.DEFAULT_SKIN);
    }

    static void setSkinIdentifier(Context context, String skinIdentifier) {
        SkinPreferences.getInstance(context).putString(SkinConstants.SKIN_IDENTIFIER_KEY, skinIdentifier);
    }

    public static SkinType getSkinType(Context context) {
        // The identifier is read from preferences twice. Only an exact match counts, so an
        // identifier that merely ends in the night suffix is classified as a Theme.
        if (SkinConstants.DEFAULT_SKIN.equals(getSkinIdentifier(context))) {
            return SkinType.Default;
        } else if (SkinConstants.NIGHT_SKIN_SUFFIX.equals(getSkinIdentifier(context))) {
            return SkinType.Night;
        } else {
            return SkinType.Theme;
        }
    }

    public enum SkinType {
        Default,
        Night,
        Theme
    }
}
