// Stand-in for DBFlow 4.x: ModelCache, models of a cached table kept by their caching column value.
package com.raizlabs.android.dbflow.structure.cache;

public abstract class ModelCache<T, C> {
    private final C cache;

    public ModelCache(C cache) {
        this.cache = cache;
    }

    public abstract void addModel(Object id, T model);

    public abstract T removeModel(Object id);

    public abstract T get(Object id);

    public C getCache() {
        return cache;
    }
}
