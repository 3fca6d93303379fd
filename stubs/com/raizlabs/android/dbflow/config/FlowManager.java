// Stand-in for DBFlow 4.x: FlowManager, the static entry point. init() loads the app's generated
// com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder; the lookups find databases and adapters by class.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.RetrievalAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class FlowManager {
    static final String DEFAULT_DATABASE_HOLDER_CLASSNAME = "com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder";

    private static FlowConfig config;
    private static DatabaseHolder databaseHolder;

    public static synchronized void init(FlowConfig flowConfig) {
        config = flowConfig;
        try {
            databaseHolder = (DatabaseHolder) Class.forName(DEFAULT_DATABASE_HOLDER_CLASSNAME).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not load " + DEFAULT_DATABASE_HOLDER_CLASSNAME, e);
        }
    }

    // Closes the open databases and forgets the configuration; init() must be called again before use.
    public static synchronized void destroy() {
        if (databaseHolder != null) {
            for (DatabaseDefinition databaseDefinition : databaseHolder.getDatabaseDefinitions()) {
                databaseDefinition.destroy();
            }
        }
        databaseHolder = null;
        config = null;
    }

    public static Context getContext() {
        if (config == null) {
            throw new IllegalStateException("You must provide a valid FlowConfig instance. Call FlowManager.init() first.");
        }
        return config.getContext();
    }

    private static synchronized DatabaseHolder checkDatabaseHolder() {
        if (databaseHolder == null) {
            throw new IllegalStateException("The database holder is not initialized. Call FlowManager.init() before accessing the database.");
        }
        return databaseHolder;
    }

    public static DatabaseDefinition getDatabase(Class<?> databaseClass) {
        DatabaseDefinition databaseDefinition = checkDatabaseHolder().getDatabase(databaseClass);
        if (databaseDefinition == null) {
            throw new IllegalArgumentException("Database: " + databaseClass.getName() + " is not a registered Database.");
        }
        return databaseDefinition;
    }

    public static DatabaseDefinition getDatabaseForTable(Class<?> table) {
        DatabaseDefinition databaseDefinition = checkDatabaseHolder().getDatabaseForTable(table);
        if (databaseDefinition == null) {
            throw new IllegalArgumentException("Model object: " + table.getName() + " is not registered with a Database.");
        }
        return databaseDefinition;
    }

    public static DatabaseWrapper getWritableDatabaseForTable(Class<?> table) {
        return getDatabaseForTable(table).getWritableDatabase();
    }

    public static String getTableName(Class<?> table) {
        return getModelAdapter(table).getTableName();
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> modelClass) {
        ModelAdapter<T> modelAdapter = getDatabaseForTable(modelClass).getModelAdapterForTable(modelClass);
        if (modelAdapter == null) {
            throw new IllegalArgumentException("Cannot find ModelAdapter for " + modelClass.getName());
        }
        return modelAdapter;
    }

    // The adapter that creates and loads instances of the class: its ModelAdapter or, for a query model, its QueryModelAdapter.
    public static <T> RetrievalAdapter<T> getInstanceAdapter(Class<T> modelClass) {
        DatabaseDefinition databaseDefinition = getDatabaseForTable(modelClass);
        RetrievalAdapter<T> adapter = databaseDefinition.getModelAdapterForTable(modelClass);
        if (adapter == null) {
            adapter = databaseDefinition.getQueryModelAdapterForQueryClass(modelClass);
        }
        if (adapter == null) {
            throw new IllegalArgumentException("Cannot find adapter for " + modelClass.getName());
        }
        return adapter;
    }
}
