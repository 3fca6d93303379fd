// Stand-in for DBFlow 4.x: FlowSQLiteOpenHelper, opens a DatabaseDefinition's file. On creation it creates every
// table and runs the migrations up to the file's version at that point (0: only version-0 migrations); on upgrade
// it creates the missing tables and runs the migrations above the old version up to the new one, in version order.
package com.raizlabs.android.dbflow.structure.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class FlowSQLiteOpenHelper extends SQLiteOpenHelper {
    private final DatabaseDefinition databaseDefinition;

    public FlowSQLiteOpenHelper(DatabaseDefinition databaseDefinition, Context context) {
        super(context, databaseDefinition.getDatabaseFileName(), null, databaseDefinition.getDatabaseVersion());
        this.databaseDefinition = databaseDefinition;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DatabaseWrapper wrapper = AndroidDatabase.from(db);
        executeTableCreations(wrapper);
        executeMigrations(wrapper, -1, db.getVersion());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DatabaseWrapper wrapper = AndroidDatabase.from(db);
        executeTableCreations(wrapper);
        executeMigrations(wrapper, oldVersion, newVersion);
    }

    private void executeTableCreations(DatabaseWrapper wrapper) {
        for (ModelAdapter modelAdapter : databaseDefinition.getModelAdapters()) {
            wrapper.execSQL(modelAdapter.getCreationQuery());
        }
    }

    private void executeMigrations(DatabaseWrapper wrapper, int oldVersion, int newVersion) {
        Map<Integer, List<BaseMigration>> migrations = databaseDefinition.getMigrations();
        List<Integer> versions = new ArrayList<>(migrations.keySet());
        Collections.sort(versions);
        for (int version : versions) {
            if (version > oldVersion && version <= newVersion) {
                for (BaseMigration migration : migrations.get(version)) {
                    migration.migrate(wrapper);
                }
            }
        }
    }
}
