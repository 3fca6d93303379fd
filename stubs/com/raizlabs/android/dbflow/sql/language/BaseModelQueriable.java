// Stand-in for DBFlow 4.x: BaseModelQueriable, runs a built query on the table's database: SELECTs are loaded
// into models through the table's adapter and its loaders, other statements are executed.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.Query;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.List;

public abstract class BaseModelQueriable<T> implements Query {
    private final Class<T> table;

    protected BaseModelQueriable(Class<T> table) {
        this.table = table;
    }

    public Class<T> getTable() {
        return table;
    }

    public abstract Query getQueryBuilderBase();

    private boolean isSelect() {
        return getQueryBuilderBase() instanceof Select;
    }

    public List<T> queryList() {
        return queryList(FlowManager.getWritableDatabaseForTable(table));
    }

    public List<T> queryList(DatabaseWrapper databaseWrapper) {
        return FlowManager.getInstanceAdapter(table).getListModelLoader().load(databaseWrapper, getQuery());
    }

    public T querySingle() {
        return querySingle(FlowManager.getWritableDatabaseForTable(table));
    }

    public T querySingle(DatabaseWrapper databaseWrapper) {
        return FlowManager.getInstanceAdapter(table).getSingleModelLoader().load(databaseWrapper, getQuery());
    }

    // The rows of a SELECT; other statements are executed and give no cursor.
    public FlowCursor query(DatabaseWrapper databaseWrapper) {
        if (isSelect()) {
            return databaseWrapper.rawQuery(getQuery(), null);
        }
        databaseWrapper.execSQL(getQuery());
        return null;
    }

    public void execute() {
        execute(FlowManager.getWritableDatabaseForTable(table));
    }

    public void execute(DatabaseWrapper databaseWrapper) {
        FlowCursor cursor = query(databaseWrapper);
        if (cursor != null) {
            cursor.close();
        }
    }

    // True when the query's first value (a COUNT) is above zero.
    public boolean hasData(DatabaseWrapper databaseWrapper) {
        FlowCursor cursor = databaseWrapper.rawQuery(getQuery(), null);
        try {
            return cursor.moveToFirst() && cursor.getLong(0) > 0;
        } finally {
            cursor.close();
        }
    }
}
