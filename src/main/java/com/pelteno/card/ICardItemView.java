package com.pelteno.card;

/**
 * A card view of a list, showing data of type D and sending events with payload P.
 */
public interface ICardItemView<D, P> {
}
