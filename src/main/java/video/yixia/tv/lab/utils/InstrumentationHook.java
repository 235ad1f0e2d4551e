/*
 * Guards activity launches against a replaced Instrumentation. fixBug records the process's
 * Instrumentation from ActivityThread as a reference, then installs a permission delegate. On each
 * ActivityCompat permission request, the delegate checks whether the activity's Instrumentation
 * differs from that reference and is not already an InstrumentationHook; if so, it notifies the
 * listener and wraps that instance. The wrapper forwards both execStartActivity forms by
 * reflection to the wrapped instance, and when that call throws it retries on the recorded
 * reference. While the reference is null, every instance that is not a wrapper counts as foreign.
 */
package video.yixia.tv.lab.utils;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import app.util2.Logger;

public class InstrumentationHook extends Instrumentation {

    /**
     * The Instrumentation this wrapper replaced; every forwarded call goes to it first.
     */
    private Instrumentation mOriginInstrumentation;
    /**
     * Process-wide reference set by fixBug; it is used to tell replacements apart and as the
     * fallback target after a failure.
     */
    private static Instrumentation sFirstInstrumentation;
    private static OnHookListener sOnHookListener;

    public InstrumentationHook(Instrumentation origin) {
        mOriginInstrumentation = origin;
    }

    /**
     * Overrides the String-target form of execStartActivity; the base method is fetched by
     * reflection and opened so it can be called on another instance.
     */
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
            String target, Intent intent, int requestCode, Bundle options) {
        ActivityResult result = null;
        try {
            Logger.error("hook", "instrumentation execStartActivity1");
            Method method = Instrumentation.class.getDeclaredMethod("execStartActivity",
                    Context.class, IBinder.class, IBinder.class, String.class, Intent.class,
                    Integer.TYPE, Bundle.class);
            if (method != null) {
                method.setAccessible(true);
                try {
                    // Invoking through the base-class Method dispatches virtually, so the wrapped
                    // instance's own override runs, including a subclass's.
                    result = (ActivityResult) method.invoke(mOriginInstrumentation, who,
                            contextThread, token, target, intent, requestCode, options);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    Logger.error("hook", "三方崩溃被捕捉到");
                    // After any failure the same call is retried on the recorded reference; if the
                    // retry also throws, the outer handler catches it and null is returned.
                    result = (ActivityResult) method.invoke(sFirstInstrumentation, who,
                            contextThread, token, target, intent, requestCode, options);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return result;
    }

    /**
     * The same forwarding and fallback, for the form whose target is an Activity.
     */
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
            Activity target, Intent intent, int requestCode, Bundle options) {
        ActivityResult result = null;
        try {
            Logger.error("hook", "instrumentation execStartActivity2");
            Method method = Instrumentation.class.getDeclaredMethod("execStartActivity",
                    Context.class, IBinder.class, IBinder.class, Activity.class, Intent.class,
                    Integer.TYPE, Bundle.class);
            if (method != null) {
                method.setAccessible(true);
                try {
                    result = (ActivityResult) method
                            .invoke(mOriginInstrumentation, who, contextThread, token, target,
                                    intent, requestCode, options);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    Logger.error("hook", "三方崩溃被捕捉到");
                    result = (ActivityResult) method.invoke(sFirstInstrumentation, who,
                            contextThread, token, target, intent, requestCode, options);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return result;
    }

    /**
     * Reads the process-wide Instrumentation through ActivityThread.currentActivityThread and its
     * mInstrumentation field; any reflection failure is printed and gives null.
     */
    public static Instrumentation getCurrentInstrumentation() {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method methodCurrentActivityThread =
                    activityThreadClass.getDeclaredMethod("currentActivityThread");
            methodCurrentActivityThread.setAccessible(true);
            Object activityThread = methodCurrentActivityThread.invoke(null);
            Field fieldm = activityThreadClass.getDeclaredField("mInstrumentation");
            fieldm.setAccessible(true);
            Object currentInstrumentation = fieldm.get(activityThread);

            if (currentInstrumentation instanceof Instrumentation) {
                return (Instrumentation) currentInstrumentation;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the Instrumentation this one activity holds, which can differ from the process-wide
     * one.
     */
    public static Instrumentation getCurrentInstrumentation(Activity activity) {
        Instrumentation current = null;
        try {
            Field fieldm = Activity.class.getDeclaredField("mInstrumentation");
            if (fieldm != null) {
                fieldm.setAccessible(true);
                current = (Instrumentation) fieldm.get(activity);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return current;
    }

    /**
     * Only an Activity context is wrapped; any other context is ignored.
     */
    public static void hookInstrumentation(Context context) {
        try {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                // Called for its listener notification only; its result is not used, and wrapping
                // goes ahead either way.
                checkIsHookedByThird(activity);
                Field field = Activity.class.getDeclaredField("mInstrumentation");
                Logger.error("hook", "mInstrumentationField:" + field);
                if (field != null) {
                    field.setAccessible(true);
    
                    Object originInstrumentation = field.get(activity);
                    // Skipping an existing wrapper stops repeated calls from nesting wrappers.
                    if (!(originInstrumentation instanceof InstrumentationHook)) {
                        Logger.error("hook", "originInstrumentation:" + originInstrumentation);
                        // The lookup only checks that the Activity-target method exists; if it
                        // does not, NoSuchMethodException skips the wrap and is printed.
                        Method execStartActivityMeth = Instrumentation.class.getDeclaredMethod(
                                "execStartActivity",
                                Context.class,
                                IBinder.class,
                                IBinder.class,
                                Activity.class,
                                Intent.class,
                                int.class,
                                Bundle.class);
    
                        if (originInstrumentation != null && execStartActivityMeth != null
                                && originInstrumentation instanceof Instrumentation) {
                            InstrumentationHook hook =
                                    new InstrumentationHook((Instrumentation) originInstrumentation);
                            field.set(activity, hook);
                        }
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void fixBug() {
        // The reference is captured only once, while each call installs a new delegate.
        if (sFirstInstrumentation == null) {
            sFirstInstrumentation = getCurrentInstrumentation();
        }
        ActivityCompat.setPermissionCompatDelegate(new ActivityCompat.PermissionCompatDelegate() {
            @Override
            public boolean requestPermissions(@NonNull Activity activity,
                    @NonNull String[] permissions, int requestCode) {
                if (checkIsHookedByThird(activity)) {
                    hookInstrumentation(activity);
                }
                // Returning false lets ActivityCompat go on with the normal permission request,
                // also after a foreign Instrumentation was found and rewrapped.
                return false;
            }

            @Override
            public boolean onActivityResult(@NonNull Activity activity, int requestCode, int resultCode,
                    @Nullable Intent data) {
                // Returning false leaves activity results to ActivityCompat's normal handling.
                return false;
            }
        });
    }

    private static boolean checkIsHookedByThird(Activity activity) {
        boolean isHook = false;
        try {
            Instrumentation current = getCurrentInstrumentation(activity);
            // Compares by identity: the activity's instance is foreign only if it is neither the
            // recorded reference nor a wrapper.
            if (current != null && sFirstInstrumentation != current
                    && !(current instanceof InstrumentationHook)) {
                if (sOnHookListener != null) {
                    sOnHookListener.onThirdHookDetected(current);
                }
                isHook = true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return isHook;
    }

    /**
     * A single static listener serves every check in the process, and each call replaces the
     * previous one.
     */
    public static void setOnHookListener(OnHookListener listener) {
        sOnHookListener = listener;
    }

    public interface OnHookListener {
        void onThirdHookDetected(Instrumentation instrumentation);
    }
}
