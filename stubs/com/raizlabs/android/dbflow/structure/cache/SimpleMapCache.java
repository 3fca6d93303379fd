// Stand-in for DBFlow 4.x: SimpleMapCache, a ModelCache over a map.
package com.raizlabs.android.dbflow.structure.cache;

import java.util.HashMap;
import java.util.Map;

public class SimpleMapCache<T> extends ModelCache<T, Map<Object, T>> {

    public SimpleMapCache() {
        super(new HashMap<>());
    }

    @Override
    public synchronized void addModel(Object id, T model) {
        getCache().put(id, model);
    }

    @Override
    public synchronized T removeModel(Object id) {
        return getCache().remove(id);
    }

    @Override
    public synchronized T get(Object id) {
        return getCache().get(id);
    }
}
