/*
 * Dagger factory that builds a DatabaseEventStore on top of the EventDbHelper its provider
 * supplies, a fresh store on each call to get.
 */
package io.foxtrot.android.sdk.route.di;

import javax.inject.Provider;
import io.foxtrot.android.sdk.events.DatabaseEventStore;
import io.foxtrot.android.sdk.migrations.EventDbHelper;
import io.foxtrot.deps.dagger.internal.Factory;

import java.util.Objects;

public final class EventBusFactory implements Factory {
    private final SdkModule module;

    private final Provider<EventDbHelper> eventDbHelperProvider;

    public EventBusFactory(SdkModule module,
    Provider<EventDbHelper> eventDbHelperProvider) {
        this.module = module;
        this.eventDbHelperProvider = eventDbHelperProvider;
    }

    @Override
    public Object get() {
        EventDbHelper eventDbHelper = eventDbHelperProvider.get();
        // Throws NullPointerException when the module is null. The module is not passed to the
        // event store.
        Objects.requireNonNull(module);
        return DatabaseEventStore.create(eventDbHelper);
    }
}
