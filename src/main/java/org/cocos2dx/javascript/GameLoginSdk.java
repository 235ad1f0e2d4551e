/*
 * Static entry points for login and share that forward to the GameFunctionCall set through
 * GameFunction.setGameFunctionCall. Until a handler is set, every call is dropped without error.
 */
package org.cocos2dx.javascript;

import org.cocos2dx.bb.GameFunctionCall;

public class GameLoginSdk {

    private static GameFunctionCall mGameFunctionCall;

    public static void setGameFunctionCall(GameFunctionCall gameFunctionCall) {
        mGameFunctionCall = gameFunctionCall;
    }

    public static void gameLogin(String params) {
        if (mGameFunctionCall != null) {
            mGameFunctionCall.gameLogin(params);
        }
    }

    public static void gameShare(String params) {
        if (mGameFunctionCall != null) {
            mGameFunctionCall.gameShare(params);
        }
    }

    public static void invokeJavascriptLogin(String params) {
        if (mGameFunctionCall != null) {
            mGameFunctionCall.invokeJavascriptLogin(params);
        }
    }
}
