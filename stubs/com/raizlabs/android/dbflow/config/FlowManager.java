// Stands in for DBFlow's FlowManager (DBFlow is not served by Maven Central).
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds the database of a table or of a database class. init replaces any earlier configuration.
 */
public final class FlowManager {
    private static volatile FlowConfig config;
    private static volatile Map<Class<?>, DatabaseDefinition> databaseByClass = new HashMap<>();
    private static volatile Map<Class<?>, DatabaseDefinition> databaseByTable = new HashMap<>();

    private FlowManager() {
    }

    public static synchronized void init(FlowConfig flowConfig) {
        Map<Class<?>, DatabaseDefinition> byClass = new HashMap<>();
        Map<Class<?>, DatabaseDefinition> byTable = new HashMap<>();
        for (Class<? extends DatabaseHolder> holderClass : flowConfig.getDatabaseHolders()) {
            DatabaseHolder holder;
            try {
                holder = holderClass.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("Cannot create database holder " + holderClass.getName(), e);
            }
            byClass.putAll(holder.databaseDefinitionMap);
            byTable.putAll(holder.databaseClassLookupMap);
        }
        databaseByClass = byClass;
        databaseByTable = byTable;
        config = flowConfig;
        if (flowConfig.openDatabasesOnInit()) {
            for (DatabaseDefinition databaseDefinition : byClass.values()) {
                databaseDefinition.getWritableDatabase();
            }
        }
    }

    public static FlowConfig getConfig() {
        FlowConfig flowConfig = config;
        if (flowConfig == null) {
            throw new IllegalStateException("FlowManager is not initialized. Call FlowManager.init(FlowConfig) first");
        }
        return flowConfig;
    }

    public static Context getContext() {
        return getConfig().getContext();
    }

    public static DatabaseDefinition getDatabase(Class<?> databaseClass) {
        getConfig();
        DatabaseDefinition databaseDefinition = databaseByClass.get(databaseClass);
        if (databaseDefinition == null) {
            throw new IllegalArgumentException("No database registered for " + databaseClass.getName());
        }
        return databaseDefinition;
    }

    public static DatabaseDefinition getDatabaseForTable(Class<?> table) {
        getConfig();
        DatabaseDefinition databaseDefinition = databaseByTable.get(table);
        if (databaseDefinition == null) {
            throw new IllegalArgumentException("No database registered for table " + table.getName());
        }
        return databaseDefinition;
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> modelClass) {
        return getDatabaseForTable(modelClass).getModelAdapterForTable(modelClass);
    }
}
