// Stand-in for DBFlow 4.x: CacheableListModelLoader, like ListModelLoader but a row whose model is in the
// adapter's cache gives the cached instance (its relationships reloaded); new models are added to the cache.
package com.raizlabs.android.dbflow.sql.queriable;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.cache.ModelCache;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public class CacheableListModelLoader<T> extends ListModelLoader<T> {

    public CacheableListModelLoader(Class<T> modelClass) {
        super(modelClass);
    }

    @Override
    public List<T> convertToData(FlowCursor cursor) {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(getModelClass());
        ModelCache<T, ?> cache = adapter.getModelCache();
        List<T> models = new ArrayList<>();
        while (cursor.moveToNext()) {
            Object id = adapter.getCachingColumnValueFromCursor(cursor);
            T model = cache.get(id);
            if (model != null) {
                adapter.reloadRelationships(model, cursor);
            } else {
                model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                cache.addModel(id, model);
            }
            models.add(model);
        }
        return models;
    }
}
