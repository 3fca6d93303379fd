/*
 * Hands out the `Context` stored in `ContextHolder`, which is the same instance on every call.
 */
package io.foxtrot.foxtrot.di2;

import android.content.Context;

import javax.inject.Provider;

import java.util.Objects;

public final class ProvidesContextFactory implements Provider {
    private final ContextHolder contextHolder;

    public ProvidesContextFactory(ContextHolder contextHolder) {
        this.contextHolder = contextHolder;
    }

    @Override
    public Object get() {
        Context context = this.contextHolder.getContext();
        // A null context throws `NullPointerException` here instead of reaching the objects built
        // from it.
        Objects.requireNonNull(context, "Cannot return null from a non-@Nullable @Provides method");
        return context;
    }
}
