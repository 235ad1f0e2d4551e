/*
 * Lets a view accept an empty-state view, through a public setter and an internal variant.
 */
package app.refresh.view;

import android.view.View;

public interface EmptyViewHost {
    void setEmptyView(View emptyView);

    void setEmptyViewInternal(View emptyView);

}
