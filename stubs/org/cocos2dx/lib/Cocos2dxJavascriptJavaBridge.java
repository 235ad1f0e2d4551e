/*
 * Stand-in for the cocos2d-x JS engine (its native runtime and renderer can't be had). It runs the
 * installed game's main.js in Rhino, answers the game's jsb.reflection.callStaticMethod calls by
 * reflection on the named class's static methods, prints cc.log, and evaluates the JS that the host
 * sends back (evalString). It draws nothing.
 */
package org.cocos2dx.lib;

import android.util.Log;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ScriptableObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;

public class Cocos2dxJavascriptJavaBridge {

    private static final String TAG = "cocos2d-x";
    private static ScriptableObject scope;

    /** The game's view of the engine: cc.log and jsb.reflection. */
    public static class Cc {
        public void log(String message) {
            Log.i(TAG, message);
            System.out.println("[game] " + message);
        }
    }

    public static class Jsb {
        public final Reflection reflection = new Reflection();
    }

    public static class Reflection {
        public String callStaticMethod(String className, String methodName, String signature) throws Exception {
            return invoke(className, methodName, signature);
        }

        public String callStaticMethod(String className, String methodName, String signature, String arg) throws Exception {
            return invoke(className, methodName, signature, arg);
        }

        private static String invoke(String className, String methodName, String signature, String... args) throws Exception {
            Class<?>[] types = new Class<?>[args.length];
            java.util.Arrays.fill(types, String.class);
            Method method = Class.forName(className.replace('/', '.')).getMethod(methodName, types);
            Object result = method.invoke(null, (Object[]) args);
            return signature.endsWith(")V") || result == null ? null : String.valueOf(result);
        }
    }

    private static Context enter() {
        Context cx = Context.enter();
        cx.setOptimizationLevel(-1);
        cx.getWrapFactory().setJavaPrimitiveWrap(false);
        return cx;
    }

    /** Starts the game: a fresh JS scope running the given main.js. */
    public static synchronized void runScript(String path) throws Exception {
        Context cx = enter();
        try {
            scope = cx.initStandardObjects();
            ScriptableObject.putProperty(scope, "cc", Context.javaToJS(new Cc(), scope));
            ScriptableObject.putProperty(scope, "jsb", Context.javaToJS(new Jsb(), scope));
            try (Reader reader = new InputStreamReader(new FileInputStream(new File(path)), "UTF-8")) {
                cx.evaluateReader(scope, reader, path, 1, null);
            }
        } finally {
            Context.exit();
        }
    }

    /** Evaluates JS in the running game; 1 when it ran, 0 when no game runs or it threw. */
    public static synchronized int evalString(String value) {
        if (scope == null) {
            return 0;
        }
        Context cx = enter();
        try {
            cx.evaluateString(scope, value, "evalString", 1, null);
            return 1;
        } catch (RuntimeException e) {
            Log.e(TAG, "evalString failed: " + value, e);
            return 0;
        } finally {
            Context.exit();
        }
    }
}
