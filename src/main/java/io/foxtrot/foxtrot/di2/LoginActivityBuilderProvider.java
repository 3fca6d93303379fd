/*
 * Returns a new `LoginSubcomponentBuilder` on each `get` call. It is created as an inner instance
 * of the held `FoxtrotComponentImpl`.
 */
package io.foxtrot.foxtrot.di2;

import javax.inject.Provider;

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
