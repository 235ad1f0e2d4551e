package com.pelteno.card;

import android.content.Context;

/**
 * Creates the card views of a list, one kind per view type.
 */
public interface ICardItemViewFactory<D, P> {

    int getViewTypeCount();

    ICardItemView<D, P> createCardItemView(Context context, int viewType);
}
