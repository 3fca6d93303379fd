// Stand-in for DBFlow 4.x: ListModelLoader, runs a query and makes a model of each row through the class's adapter.
package com.raizlabs.android.dbflow.sql.queriable;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.RetrievalAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public class ListModelLoader<T> {
    private final Class<T> modelClass;

    public ListModelLoader(Class<T> modelClass) {
        this.modelClass = modelClass;
    }

    public Class<T> getModelClass() {
        return modelClass;
    }

    public List<T> load(DatabaseWrapper databaseWrapper, String query) {
        FlowCursor cursor = databaseWrapper.rawQuery(query, null);
        try {
            return convertToData(cursor);
        } finally {
            cursor.close();
        }
    }

    public List<T> convertToData(FlowCursor cursor) {
        RetrievalAdapter<T> adapter = FlowManager.getInstanceAdapter(modelClass);
        List<T> models = new ArrayList<>();
        while (cursor.moveToNext()) {
            T model = adapter.newInstance();
            adapter.loadFromCursor(cursor, model);
            models.add(model);
        }
        return models;
    }
}
