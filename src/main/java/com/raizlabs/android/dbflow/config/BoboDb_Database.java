package com.raizlabs.android.dbflow.config;

import com.mirovex.v1.db.model.BbAdBeanDbAdapter;
import com.mirovex.v1.db.model.LocalMessageBeanAdapter;
import com.mirovex.v1.db.model.StatisticsDeliverModelAdapter;

/**
 * Generated definition of the app database "BoboDb", version 1.
 */
public final class BoboDb_Database extends DatabaseDefinition {
    public BoboDb_Database(DatabaseHolder holder) {
        addModelAdapter(new LocalMessageBeanAdapter(this), holder);
        addModelAdapter(new StatisticsDeliverModelAdapter(this), holder);
        addModelAdapter(new BbAdBeanDbAdapter(this), holder);
    }

    @Override
    public final Class<?> getAssociatedDatabaseClassFile() {
        return BoboDb_Database.class;
    }

    @Override
    public final String getDatabaseName() {
        return "BoboDb";
    }

    @Override
    public final int getDatabaseVersion() {
        return 1;
    }
}
