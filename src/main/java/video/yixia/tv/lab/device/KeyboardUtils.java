/*
 * Shows and hides the soft keyboard through the InputMethodManager system service. Each method
 * does nothing when the context, the manager or the needed window token is missing. The hide
 * variants differ in which window token they use: a given view, the Activity's decor view, or the
 * currently focused view.
 */
package video.yixia.tv.lab.device;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    public static void showKeyboard(Context context) {
        if (context!= null) {
            InputMethodManager inputMgr = getInputManager(context);
            if (null != inputMgr) {
                // toggleSoftInput flips the current keyboard state rather than only opening it.
                // SHOW_IMPLICIT marks the request as one the user did not make explicitly.
                inputMgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
        }
    }

    public static void hideKeyboard(Context context, View view) {
        // Any failure is swallowed, including a NullPointerException from a null view, so this
        // variant never throws.
        try {
            InputMethodManager inputMgr = getInputManager(context);
            if (null != inputMgr) {
                // isActive() with no argument reports whether the input method is active for any
                // view, so the hide is skipped when nothing is taking input.
                if (inputMgr.isActive()) {
                    inputMgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        } catch (Throwable e) {
        }
    }

    public static void hideKeyboard(Context context) {
        if (context!= null) {
            InputMethodManager inputMgr = getInputManager(context);
            if (null != inputMgr) {
                if (inputMgr.isActive()) {
                    // An Activity hides through its window token; other contexts fall back to a
                    // toggle guarded only by isActive(). HIDE_NOT_ALWAYS leaves a keyboard the
                    // user opened explicitly.
                    if (context instanceof Activity && ((Activity) context).getWindow() != null) {
                        inputMgr.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    } else {
                        inputMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        }
    }

    public static void forceHideKeyboard(Activity activity) {
        if (null != activity) {
            // With no focused view there is no token to hide against, and the call does nothing.
            // Unlike hideKeyboard, it skips the isActive() check.
            View focusView = activity.getCurrentFocus();
            InputMethodManager inputMgr = getInputManager(activity);
            if (null != focusView && null != inputMgr) {
                inputMgr.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
            }
        }
    }

    private static InputMethodManager getInputManager(Context context) {
        if (null == context) {
            return null;
        }
        // Returns null for a null context, which is what lets every caller guard with a single
        // null check.
        return (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
    }

}
