// Stand-in for DBFlow 4.x: SingleModelLoader, runs a query and makes a model of its first row (null if none).
package com.raizlabs.android.dbflow.sql.queriable;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.RetrievalAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public class SingleModelLoader<T> {
    private final Class<T> modelClass;

    public SingleModelLoader(Class<T> modelClass) {
        this.modelClass = modelClass;
    }

    public Class<T> getModelClass() {
        return modelClass;
    }

    public T load(DatabaseWrapper databaseWrapper, String query) {
        FlowCursor cursor = databaseWrapper.rawQuery(query, null);
        try {
            return convertToData(cursor);
        } finally {
            cursor.close();
        }
    }

    public T convertToData(FlowCursor cursor) {
        if (!cursor.moveToFirst()) {
            return null;
        }
        RetrievalAdapter<T> adapter = FlowManager.getInstanceAdapter(modelClass);
        T model = adapter.newInstance();
        adapter.loadFromCursor(cursor, model);
        return model;
    }
}
