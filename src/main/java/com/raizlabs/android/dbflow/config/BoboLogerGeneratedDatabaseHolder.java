package com.raizlabs.android.dbflow.config;

import app.logging.LogConfig_Database;

/**
 * Generated holder of the log database (LogConfig).
 */
public final class BoboLogerGeneratedDatabaseHolder extends DatabaseHolder {
    public BoboLogerGeneratedDatabaseHolder() {
        new LogConfig_Database(this);
    }
}
