/*
 * Callback told when a RefreshItem is added to or removed from something.
 */
package app.refresh.callback;

import cf.RefreshItem;

public interface ItemChangeCallback {
    void onItemRemoved(RefreshItem item);

    void onItemAdded(RefreshItem item);
}
