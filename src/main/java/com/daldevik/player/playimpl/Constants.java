/*
 * Compile-time constants for the player: an action string, a tag, key names, the two aspect-ratio
 * tolerances that the video views' applyVideoScale uses, a speed factor, several groups of integer
 * codes and a marker annotation.
 */
package com.daldevik.player.playimpl;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface Constants {

    String ACTION_REMOTE_PLAYER = "video.yixia.tv.playcorelib.remotePlayer.ACTION";
    String LAB_PLAYER_TAG = "labPlayer";

    /**
     * Key names are matched by their exact text, leading underscores included, so code that reads
     * or writes these values should use the constants rather than retyping the strings.
     */
    String EXTRA_CALLBACK_WHAT_KEY = "ExtraCallBackWhat";
    String IS_LOOP_KEY = "isLoop";
    String CHECK_NEED_LOOP_KEY = "checkNeedLoop";
    String MEDIA_ID_KEY = "_mediaId";
    String URL_KEY = "_url";
    String REMOTE_URL_KEY = "_remote_url";
    String IS_AD_KEY = "_media_isAd";
    String IS_AD_MIDDLE_PASTER_KEY = "_media_isAd_middlePaster";

    /**
     * These are the largest allowed gaps between the view's and the video's width/height ratios
     * for a fill in scale modes 1 (0.45) and 2 (0.2); other modes except 3 use 0.1 instead.
     */
    float RATIO_TOLERANCE_WIDE = 0.45f;
    float RATIO_TOLERANCE_NARROW = 0.2f;

    float SPEED_FACTOR = 1.5f;

    /**
     * Several groups repeat the same values under different suffixes; constants with equal values
     * cannot be used as separate case labels in one switch.
     */
    int CODE_MINUS_1 = -1;
    int CODE_0 = 0;
    int CODE_1 = 1;
    int CODE_2 = 2;
    int CODE_3 = 3;
    int CODE_4 = 4;
    int CODE_5 = 5;
    int CODE_50 = 50;
    int CODE_51 = 51;
    int CODE_52 = 52;
    int CODE_53 = 53;

    int CODE_0_ALT = 0;
    int CODE_1_ALT = 1;
    int CODE_2_ALT = 2;

    int CODE_0_C = 0;
    int CODE_1_C = 1;
    int CODE_2_C = 2;
    int CODE_3_C = 3;
    int CODE_4_C = 4;
    int CODE_5_C = 5;

    int CODE_1_D = 1;
    int CODE_2_D = 2;
    int CODE_3_D = 3;
    int CODE_4_D = 4;
    int CODE_5_D = 5;

    int CODE_54 = 54;
    int CODE_55 = 55;
    int CODE_56 = 56;
    int CODE_57 = 57;
    int CODE_58 = 58;
    int CODE_59 = 59;

    int CODE_0_E = 0;
    int CODE_1_E = 1;
    int CODE_2_B = 2;
    int CODE_3_B = 3;
    int CODE_4_B = 4;

    int CODE_65670 = 65670;
    int CODE_600 = 600;
    int CODE_701 = 701;
    int CODE_702 = 702;

    /**
     * SOURCE retention keeps this annotation out of the class files, so reflection cannot see it
     * at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface Flag {

    }
}
