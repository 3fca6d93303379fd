/*
 * Returns a new `ExportedActivitySubcomponentBuilder` on each `get` call. It is created as an
 * inner instance of the held `FoxtrotComponentImpl`.
 */
package io.foxtrot.foxtrot.di2;

import javax.inject.Provider;

class ExportedActivityBuilderProvider implements Provider {
    final FoxtrotComponentImpl component;

    ExportedActivityBuilderProvider(FoxtrotComponentImpl component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new ExportedActivitySubcomponentBuilder();
    }
}
