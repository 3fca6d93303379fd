/*
 * Keeps one Context, fixed at construction, which ContextFactory reads through getContext().
 */
package io.foxtrot.android.sdk;

import android.content.Context;

public class ContextHolder {
    private final Context context;

    public ContextHolder(final Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
