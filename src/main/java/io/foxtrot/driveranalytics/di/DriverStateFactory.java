/*
 * Supplies the listener registry by calling DefaultListenerRegistry.create after null-checking the
 * module.
 */
package io.foxtrot.driveranalytics.di;

import io.foxtrot.deps.dagger.internal.Factory;
import io.foxtrot.driveranalytics.listeners.DefaultListenerRegistry;

import java.util.Objects;

public final class DriverStateFactory implements Factory {
    private final DriverAnalyticsModule module;

    public DriverStateFactory(DriverAnalyticsModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        Objects.requireNonNull(module);
        // No providers are involved, so the result depends only on create.
        return DefaultListenerRegistry.create();
    }
}
