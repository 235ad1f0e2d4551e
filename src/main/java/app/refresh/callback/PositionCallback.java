/*
 * Callback that receives the new integer position each time it changes.
 */
package app.refresh.callback;

public interface PositionCallback {
    void onPositionChanged(int position);
}
