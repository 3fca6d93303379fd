/*
 * Returns a new `DeliveryListPartialSubcomponentBuilder` on each `get` call. It is created as an
 * inner instance of the held `FoxtrotComponentImpl`.
 */
package io.foxtrot.foxtrot.di2;

import javax.inject.Provider;

class DeliveryListActivityPartialBuilderProvider implements Provider {
    final FoxtrotComponentImpl component;

    DeliveryListActivityPartialBuilderProvider(FoxtrotComponentImpl component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new DeliveryListPartialSubcomponentBuilder();
    }
}
