/*
 * Shared constants for game entry: a version code, a scheme name, entry type strings, a platform
 * name, result keys, state codes 0 to 5, a size limit and a game activity class name.
 */
package com.mimetec.app.extra;

public class GameEntryConstants {

    private static final String TAG = "EnterGameManager";

    /**
     * Because it is a compile-time constant, code that reads it gets 108 inlined.
     */
    public static final int VERSION_CODE = 108;
    // scheme 名字
    public static final String SCHEME_CHA = "cha";
    public static final String TYPE_H5 = "h5";
    public static final String TYPE_JS = "js";
    public static final String TYPE_APK = "apk";
    public static final String TYPE_OUT_APK = "out_apk";

    public static final String PLATFORM_COCOS2DX_JS = "cocos2dx_js_platform";

    public static final String KEY_ROUND_ID = "roundId";
    public static final String KEY_ERROR = "error";

    public static final int TYPE_DEFAULT = 0;
    public static final int STATE_0 = 0;
    public static final int STATE_1 = 1;
    public static final int STATE_2 = 2;
    public static final int STATE_3 = 3;
    public static final int STATE_4 = 4;
    public static final int STATE_5 = 5;

    public static final int MAX_SIZE = 256;

    // 游戏类
    public static final String GAME_ACTIVITY_CLASS = "org.cocos2dx.bb.GameActivity";
}
