/*
 * Tracks when a fragment page becomes visible or invisible to the user by combining three signals:
 * resume and pause, hidden changes, and the user-visible hint. Each transition calls
 * startCalculateClientShow or stopCalculateClientShow and then onPageVisibleForUser with a reason
 * code; all three are empty hooks for subclasses. Separately, it accumulates time spent on a tab
 * in PreferenceStore under a single key. A weak-reference Handler forwards messages to
 * handleMessageImpl only while the fragment is still added.
 */
package app.fragment;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;

import app.deviceinfo.PreferenceStore;
import app.util2.Logger;

public abstract class ClientShowFragment extends BaseFragment {

    /**
     * Reason codes passed to onPageVisibleForUser; this class itself only passes codes 1, 2 and 3.
     */
    public static final int ClientShow_reason_onResumePause = 1;
    public static final int ClientShow_reason_onHiddenChange = 2;
    public static final int ClientShow_reason_onSetUserVisibleHint = 3;
    public static final int ClientShow_reason_onScroll = 4;
    public static final int ClientShow_reason_onDataChange = 5;
    /**
     * The initializer calls an overridable method during construction, so an override runs before
     * the subclass's own fields are initialized and must not read them.
     */
    protected boolean mIsVisibleToUser = setInitIsVisibleToUser();
    protected boolean isForeground = false;
    protected boolean mIsCreated = false;
    protected boolean mIsHidden = false;
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs the
     * fragment.
     */
    protected Handler mWorkerHandler = new WeakHandler(this);
    private long enterTabTime;
    /**
     * Uses the runtime class name, so log lines show the concrete subclass.
     */
    protected final String TAG = getClass().getName();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Until this is set, setSuperUserVisibleHint records the hint but fires no hooks.
        mIsCreated = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        isForeground = true;
        // Visibility starts only when the hint is visible, the page is not hidden, and no lock
        // screen is up; onPause has no keyguard check, so after a resume behind the lock screen it
        // still calls the stop hooks.
        if (mIsVisibleToUser && !mIsHidden && !shouldWaitUserPresent()) {
            startCalculateClientShow();
            onPageVisibleForUser(ClientShow_reason_onResumePause, true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isForeground = false;
        if (Logger.isEnabled()) {
            Logger.debug(TAG, "clientShow", " on pause mIsVisibleToUser = " + mIsVisibleToUser + "; mIsHidden = " + mIsHidden);
        }
        if (mIsVisibleToUser && !mIsHidden) {
            stopCalculateClientShow();
            onPageVisibleForUser(ClientShow_reason_onResumePause, false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Recorded before the guards below, so a later onResume or onPause sees the current hidden
        // state even when this call fires nothing.
        this.mIsHidden = hidden;
        if (Logger.isEnabled()) {
            Logger.debug(TAG, "clientShow", " onHiddenChanged " +
                    " isForeground = " + isForeground + "; mIsVisibleToUser = " + mIsVisibleToUser + " hidden ： " + hidden);
        }
        // A hidden change counts only while resumed and with a visible hint; otherwise resume or
        // the hint will fire the hooks later.
        if (!isForeground) {
            return;
        }
        if (!mIsVisibleToUser) {
            return;
        }
        if (hidden) {
            stopCalculateClientShow();
            onPageVisibleForUser(ClientShow_reason_onHiddenChange, false);
        } else {
            startCalculateClientShow();
            onPageVisibleForUser(ClientShow_reason_onHiddenChange, true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Split out so subclasses can update the visibility state and fire the hooks without going
        // through Fragment.setUserVisibleHint.
        setSuperUserVisibleHint(isVisibleToUser);
    }

    protected void setSuperUserVisibleHint(boolean isVisibleToUser) {
        this.mIsVisibleToUser = isVisibleToUser;
        if (Logger.isEnabled()) {
            Logger.debug(TAG, "clientShow", " on set user visible hint mIsVisibleToUser = " + mIsVisibleToUser + "; mIsCreated = " + mIsCreated);
        }
        if (!mIsCreated) {
            return;
        }
        // Unlike the other paths, this one checks neither isForeground nor mIsHidden, so a hint
        // change fires the hooks even while paused or hidden.
        if (mIsVisibleToUser) {
            startCalculateClientShow();
            onPageVisibleForUser(ClientShow_reason_onSetUserVisibleHint, true);
        } else {
            stopCalculateClientShow();
            onPageVisibleForUser(ClientShow_reason_onSetUserVisibleHint, false);
        }
    }

    protected void startCalculateClientShow() {

    }

    protected void stopCalculateClientShow() {

    }

    protected void onPageVisibleForUser(@ClientShowFragment.VisibilityReason int reason, boolean isVisible) {

    }

    // While the lock screen is shown, the page is not yet visible to the user.
    private boolean shouldWaitUserPresent() {
        KeyguardManager keyguardManager =
                getActivity() == null ? null : (KeyguardManager) getActivity().getSystemService(Context.KEYGUARD_SERVICE);
        // inKeyguardRestrictedInputMode is true while the lock screen restricts input.
        return keyguardManager != null && keyguardManager.inKeyguardRestrictedInputMode();
    }

    public void startRecordingTabStayTime() {
        this.enterTabTime = System.currentTimeMillis();
    }

    public void stopRecordingTabStayTime() {
        // Adds the time since the last start to the stored total; for example, a stored 5000 ms
        // plus a start 2000 ms ago writes 7000. enterTabTime is left unchanged, so a second stop
        // adds the whole span from that same start again.
        if (enterTabTime != 0) {
            long stayTime = PreferenceStore.getInstance().getLong("kg_main_tab_stay_time", 0L)
                    + (System.currentTimeMillis() - enterTabTime);
            // Written asynchronously, while deliverTabStayTime reads with getLong.
            PreferenceStore.getInstance().putLongAsync("kg_main_tab_stay_time", stayTime);
        }
    }

    public void resetRecordingTabStayTime() {
        PreferenceStore.getInstance().putLongAsync("kg_main_tab_stay_time", 0L);
        // Zeroing the start time makes stopRecordingTabStayTime do nothing until
        // startRecordingTabStayTime runs again.
        enterTabTime = 0;
    }

    public long deliverTabStayTime() {
        return PreferenceStore.getInstance().getLong("kg_main_tab_stay_time", 0L);
    }

    public void onShowUI() {
    }

    /**
     * Initial visible-hint value; subclasses return false to start invisible until a hint arrives.
     */
    protected boolean setInitIsVisibleToUser() {
        return true;
    }

    /**
     * Runs on the handler's thread, and only while the fragment is still referenced and added.
     */
    protected abstract void handleMessageImpl(Message msg);

    private static class WeakHandler extends Handler {

        /**
         * The weak reference keeps queued messages from holding the fragment in memory; once it is
         * collected or no longer added, messages are dropped.
         */
        WeakReference<ClientShowFragment> fragmentRef;

        WeakHandler(ClientShowFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ClientShowFragment fragment = fragmentRef.get();
            if (fragment != null && fragment.isAdded()) {
                fragment.handleMessageImpl(msg);
            }
        }
    }

    /**
     * Marks int parameters that take the ClientShow_reason codes; it exists only in source.
     */
    @Retention(RetentionPolicy.SOURCE)
    protected @interface VisibilityReason {
    }
}
