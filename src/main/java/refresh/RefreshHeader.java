package refresh;

import android.view.View;

/**
 * A pull-to-refresh header as the list drives it: the list passes on the finger's moves and
 * release, and tells the header when the refresh has finished.
 */
public interface RefreshHeader {

    View getHeaderView();

    int getVisibleHeight();

    int getHeaderMeasuredHeight();

    void setTouchXPosition(float x);

    void setListView(View listView);

    /**
     * Handles a finger move; true when the header used it.
     */
    boolean onMove(float deltaY, float deltaX, boolean isAnim, long duration);

    /**
     * Handles the finger's release; true when a refresh starts.
     */
    boolean onRelease();

    /**
     * Back to the pull state.
     */
    void onReset();

    /**
     * To the release-to-refresh state.
     */
    void onPrepare();

    void onRefreshing();

    /**
     * The refresh has finished: shows the result tip, then closes.
     */
    void refreshComplete();

    /**
     * The refresh has finished: closes without the result tip.
     */
    void finishRefresh(boolean isHeader);

    void hideImmediately();
}
