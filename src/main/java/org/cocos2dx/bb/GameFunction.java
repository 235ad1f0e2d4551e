/*
 * A static bridge for calls between the JavaScript game and the native side. It stores one
 * GameFunctionCall and shares it with GameLoginSdk, then forwards messages in both directions.
 */
package org.cocos2dx.bb;

import android.util.Log;

import org.cocos2dx.javascript.GameLoginSdk;

public class GameFunction {

    private static GameFunctionCall mGameFunctionCall;

    /**
     * 设置 游戏方法 接受处理
     */
    public static void setGameFunctionCall(GameFunctionCall gameFunctionCall) {
        mGameFunctionCall = gameFunctionCall;
        // GameLoginSdk gets the same callback, so login and share calls reach this handler too.
        GameLoginSdk.setGameFunctionCall(mGameFunctionCall);
    }

    /**
     * js调用原生 方法
     */
    public static String communicate(String params) {
        Log.e("GameFunction", "communicate = " + params);
        if (mGameFunctionCall != null) {
            return mGameFunctionCall.communicate(params);
        }
        // An empty string is returned when no handler has been set.
        return "";
    }


    /**
     * 原生 调用 js方法
     */
    public static void invokeJavascriptCommunicate(String params) {
        if (mGameFunctionCall != null) {
            mGameFunctionCall.invokeJavascriptCommunicate(params);
        }
    }

}
