package io.foxtrot.foxtrot.di2;

import f.a.Provider;

class LoginActivityBuilderProvider implements Provider {
    final FoxtrotComponentImpl component;

    LoginActivityBuilderProvider(FoxtrotComponentImpl component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new LoginSubcomponentBuilder();
    }
}
