package io.foxtrot.foxtrot.di2;

import f.a.Provider;

class RequestFoxtrotPermissionsActivityBuilderProvider implements Provider {
    final FoxtrotComponentImpl component;

    RequestFoxtrotPermissionsActivityBuilderProvider(FoxtrotComponentImpl component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new RequestPermissionsSubcomponentBuilder();
    }
}
