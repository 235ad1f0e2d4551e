package com.mimetec.app;

import android.support.v4.app.FragmentActivity;

import org.cocos2dx.bb.GameFunctionCall;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import game.plugin.PluginMetaManager;

import app.util2.Logger;

/**
 * Hosts the installed game "cha" in the engine and hands the host's messages to it.
 */
public abstract class BaseMainActivity extends FragmentActivity {

    private static final String TAG = "BaseMainActivity";
    public static final String GAME_PLUGIN_ID = "cha";

    /**
     * Runs the game's main.js from the folder its install recorded; false when it can't start.
     */
    protected boolean startGame() {
        String gameDir = PluginMetaManager.getInstance().getPath(GAME_PLUGIN_ID);
        try {
            Cocos2dxJavascriptJavaBridge.runScript(gameDir + "main.js");
            return true;
        } catch (Exception e) {
            Logger.error(TAG, "startGame " + gameDir + " : " + e);
            return false;
        }
    }

    /**
     * Hands a message to the game's zcJsCommunicate, on the main thread as the engine expects.
     */
    public void sendWebMessage(String message) {
        evalInGame(GameFunctionCall.Communicate_Template, message);
    }

    protected void evalInGame(String template, String argument) {
        final String js = String.format(template, argument.replace("\\", "\\\\")
                .replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r"));
        runOnUiThread(() -> Cocos2dxJavascriptJavaBridge.evalString(js));
    }
}
