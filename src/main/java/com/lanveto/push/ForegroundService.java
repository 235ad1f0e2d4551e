package com.lanveto.push;

import android.app.Service;

/**
 * Holds the running service that ForegroundEnablingService puts into the foreground.
 */
public class ForegroundService {
    public static Service instance;
}
