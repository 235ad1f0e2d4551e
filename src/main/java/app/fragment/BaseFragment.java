/*
 * Base support fragment that keeps its host Activity while attached and implements BackKeyHandler
 * with defaults of false for both key callbacks and 0 for the identity. On detach it drops the
 * Activity and, unless a subclass opts out, clears the framework's private child fragment manager
 * through reflection. A static helper looks up a typed child fragment by tag.
 */
package app.fragment;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import java.lang.reflect.Field;

public class BaseFragment extends Fragment implements BackKeyHandler {

    /**
     * Set in onAttach and nulled in onDetach, so it is null before attach and after detach.
     */
    protected Activity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public int provideIdentity() {
        return 0;
    }

    @Nullable
    protected static <T extends Fragment> T findFragmentByTag(Fragment context, String tag, Class<T> type) {
        Fragment child = null;
        if (context.isAdded()) {
            child = context.getChildFragmentManager().findFragmentByTag(tag);
            if (!type.isInstance(child)) {
                child = null;
            }
        }
        return (T) child;
    }

    @Override
    public void onDetach() {
        // Cleared before super.onDetach so the Activity is no longer referenced through this field
        // from that point on.
        mActivity = null;
        super.onDetach();
        // Clear the child fragment manager so it is not reused after detaching.
        if (needResetChildFragmentManager()) {
            try {
                // Looks up the field on Fragment.class itself, as getDeclaredField does not search
                // superclasses; any failure, including a missing field, is swallowed and the
                // detach still completes.
                Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
                childFragmentManager.setAccessible(true);
                childFragmentManager.set(this, null);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Subclasses return false to keep their child fragment manager after detaching.
     */
    protected boolean needResetChildFragmentManager() {
        return true;
    }

}
