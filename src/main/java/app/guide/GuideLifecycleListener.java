/*
 * Receives fragment lifecycle events forwarded by GuideListenerFragment: view teardown, start,
 * stop and destroy.
 */
package app.guide;

public interface GuideLifecycleListener {

    void onViewDestroyed();

    void onStarted();

    void onStopped();

    void onDestroyed();
}
