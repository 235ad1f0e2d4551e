package com.raizlabs.android.dbflow.config;

/**
 * Generated holder of the app database: local messages, stored statistics and ad beans.
 */
public final class BoboDbGeneratedDatabaseHolder extends DatabaseHolder {
    public BoboDbGeneratedDatabaseHolder() {
        new BoboDb_Database(this);
    }
}
