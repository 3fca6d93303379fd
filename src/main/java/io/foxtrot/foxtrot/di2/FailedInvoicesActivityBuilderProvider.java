/*
 * Returns a new `FailedInvoicesSubcomponentBuilder` on each `get` call. It is created as an inner
 * instance of the held `FoxtrotComponentImpl`.
 */
package io.foxtrot.foxtrot.di2;

import javax.inject.Provider;

class FailedInvoicesActivityBuilderProvider implements Provider {
    final FoxtrotComponentImpl component;

    FailedInvoicesActivityBuilderProvider(FoxtrotComponentImpl component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new FailedInvoicesSubcomponentBuilder();
    }
}
