/*
 * Named presets each pass a fixed sp size, together with the TextView, to one private helper.
 * Several names share a value: 17 for headline and title, 12 for subtitle, body and minor, and 10
 * for caption and micro.
 */
package app.util;

import android.widget.TextView;

@Deprecated
public final class TextSizePresets {

    public static void setHeadlineSize(TextView tv) {
        applyTextSize(tv, 17);
    }

    public static void setCaptionSize(TextView tv) {
        applyTextSize(tv, 10);
    }

    public static void setSubtitleSize(TextView tv) {
        applyTextSize(tv, 12);
    }

    public static void setBodySize(TextView tv) {
        applyTextSize(tv, 12);
    }

    public static void setLargeBodySize(TextView tv) {
        applyTextSize(tv, 18);
    }

    public static void setTitleSize(TextView tv) {
        applyTextSize(tv, 17);
    }

    public static void setSubheadSize(TextView tv) {
        applyTextSize(tv, 16);
    }

    public static void setMediumSize(TextView tv) {
        applyTextSize(tv, 15);
    }

    public static void setNormalSize(TextView tv) {
        applyTextSize(tv, 14);
    }

    public static void setSmallSize(TextView tv) {
        applyTextSize(tv, 13);
    }

    public static void setMinorSize(TextView tv) {
        applyTextSize(tv, 12);
    }

    public static void setTinySize(TextView tv) {
        applyTextSize(tv, 11);
    }

    public static void setMicroSize(TextView tv) {
        applyTextSize(tv, 10);
    }

    public static void setSmallestSize(TextView tv) {
        applyTextSize(tv, 9);
    }

    /**
     * Every preset goes through here with an sp number between 9 and 18, so a change to how sizes
     * are applied belongs in this one method.
     */
    private static void applyTextSize(TextView tv, int spValue) {
    }
}
