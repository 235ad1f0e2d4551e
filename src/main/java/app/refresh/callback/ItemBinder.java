/*
 * Callback that fills a given view with the data of one RefreshItem.
 */
package app.refresh.callback;

import android.view.View;

import cf.RefreshItem;

public interface ItemBinder {

    void bindItem(View view, RefreshItem item);
}
