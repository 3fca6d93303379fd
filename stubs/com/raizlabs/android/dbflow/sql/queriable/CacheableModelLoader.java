// Stand-in for DBFlow 4.x: CacheableModelLoader, like SingleModelLoader but through the adapter's model cache.
package com.raizlabs.android.dbflow.sql.queriable;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.cache.ModelCache;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public class CacheableModelLoader<T> extends SingleModelLoader<T> {

    public CacheableModelLoader(Class<T> modelClass) {
        super(modelClass);
    }

    @Override
    public T convertToData(FlowCursor cursor) {
        if (!cursor.moveToFirst()) {
            return null;
        }
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(getModelClass());
        ModelCache<T, ?> cache = adapter.getModelCache();
        Object id = adapter.getCachingColumnValueFromCursor(cursor);
        T model = cache.get(id);
        if (model != null) {
            adapter.reloadRelationships(model, cursor);
        } else {
            model = adapter.newInstance();
            adapter.loadFromCursor(cursor, model);
            cache.addModel(id, model);
        }
        return model;
    }
}
