package io.foxtrot.foxtrot.di2;

import android.content.Context;

/**
 * Holder of the {@link Context} handed to the object graph.
 */
class ContextHolder {
    /**
     * Fixed at construction. Context factories read it from here.
     */
    private final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
