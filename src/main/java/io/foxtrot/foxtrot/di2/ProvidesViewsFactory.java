/*
 * Returns a new `ViewsPlaceholder` on every `get` call. The held `ContextHolder` is not used to
 * build it.
 */
package io.foxtrot.foxtrot.di2;

import javax.inject.Provider;

import io.foxtrot.foxtrot.common.views.ViewsPlaceholder;

public final class ProvidesViewsFactory implements Provider {
    private final ContextHolder contextHolder;

    public ProvidesViewsFactory(ContextHolder contextHolder) {
        this.contextHolder = contextHolder;
    }

    @Override
    public Object get() {
        return new ViewsPlaceholder();
    }
}
