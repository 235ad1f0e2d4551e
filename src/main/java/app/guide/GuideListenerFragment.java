/*
 * Forwards a support fragment's start, stop, view-destroy and destroy events to one
 * GuideLifecycleListener. Each override calls the superclass handler before notifying the
 * listener, and start and destroy are also logged.
 */
package app.guide;

import android.support.v4.app.Fragment;

import app.util2.Logger;

public class GuideListenerFragment extends Fragment {

    /**
     * Stays null until setListener is called. Every callback checks it, so events arriving before
     * then are dropped.
     */
    GuideLifecycleListener listener;

    public void setListener(GuideLifecycleListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();

        Logger.debug("NewerGuide", "V4ListenerFragment onStart: ");
        if (listener != null) {
            listener.onStarted();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (listener != null) {
            listener.onStopped();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (listener != null) {
            listener.onViewDestroyed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("NewerGuide", "onDestroy: ");
        if (listener != null) {
            listener.onDestroyed();
        }
    }
}
