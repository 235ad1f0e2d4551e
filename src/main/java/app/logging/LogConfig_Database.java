package app.logging;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;

/**
 * Generated definition of the log database, named and versioned by LogConfig.
 */
public final class LogConfig_Database extends DatabaseDefinition {
    public LogConfig_Database(DatabaseHolder holder) {
        addModelAdapter(new LogRecordAdapter(this), holder);
    }

    @Override
    public final Class<?> getAssociatedDatabaseClassFile() {
        return LogConfig.class;
    }

    @Override
    public final String getDatabaseName() {
        return LogConfig.LOG_NAME;
    }

    @Override
    public final int getDatabaseVersion() {
        return LogConfig.VERSION;
    }
}
