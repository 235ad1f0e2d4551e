package com.lanveto.push;

import android.content.Context;

/**
 * Daemon setup hooks; the method names are used exactly as declared.
 */
public interface IProtectPush {
    void initObdeZo(Context context);
    void startMardDaemonService(Context context);
}
