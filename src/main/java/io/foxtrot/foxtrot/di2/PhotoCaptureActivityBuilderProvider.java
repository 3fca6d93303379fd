/*
 * Returns a new `PhotoCaptureSubcomponentBuilder` on each `get` call. It is created as an inner
 * instance of the held `FoxtrotComponentImpl`.
 */
package io.foxtrot.foxtrot.di2;

import javax.inject.Provider;

class PhotoCaptureActivityBuilderProvider implements Provider {
    final FoxtrotComponentImpl component;

    PhotoCaptureActivityBuilderProvider(FoxtrotComponentImpl component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return component.new PhotoCaptureSubcomponentBuilder();
    }
}
