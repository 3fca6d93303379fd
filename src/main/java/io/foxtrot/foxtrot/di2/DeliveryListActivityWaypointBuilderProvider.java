/*
 * Returns a new `DeliveryListWaypointSubcomponentBuilder` on each `get` call. It is created as an
 * inner instance of the held `FoxtrotComponentImpl`.
 */
package io.foxtrot.foxtrot.di2;

import javax.inject.Provider;

class DeliveryListActivityWaypointBuilderProvider implements Provider {
    final FoxtrotComponentImpl component;

    DeliveryListActivityWaypointBuilderProvider(FoxtrotComponentImpl component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new DeliveryListWaypointSubcomponentBuilder();
    }
}
