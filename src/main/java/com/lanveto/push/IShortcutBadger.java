package com.lanveto.push;

import android.content.Context;

public interface IShortcutBadger {
    /**
     * The boolean form reports failure; the OrThrow forms throw it instead.
     */
    boolean applyCount(Context context,int badgeCount);
    void applyCountOrThrow(Context context,int badgeCount) throws Exception;
    boolean removeCount(Context context);
    void removeCountOrThrow(Context context) throws Exception;
}
