// Stand-in for DBFlow 4.x: CacheableListModelSaver, a ListModelSaver that also puts the saved models in the
// adapter's model cache.
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.Collection;

public class CacheableListModelSaver<T> extends ListModelSaver<T> {

    public CacheableListModelSaver(ModelSaver<T> modelSaver) {
        super(modelSaver);
    }

    @Override
    public void saveAll(Collection<T> models, DatabaseWrapper wrapper) {
        super.saveAll(models, wrapper);
        ModelAdapter<T> adapter = getModelSaver().getModelAdapter();
        for (T model : models) {
            adapter.getModelCache().addModel(adapter.getCachingColumnValueFromModel(model), model);
        }
    }
}
