package io.foxtrot.android.sdk.route.di;

import f.a.a_2;
import io.foxtrot.android.sdk.events.DatabaseEventStore;
import io.foxtrot.android.sdk.migrations.EventDbHelper;
import io.foxtrot.deps.dagger.internal.Factory;

import java.util.Objects;

public final class EventBusFactory implements Factory {
    private final SdkModule module;

    private final a_2<EventDbHelper> eventDbHelperProvider;

    public EventBusFactory(SdkModule module,
    a_2<EventDbHelper> eventDbHelperProvider) {
        this.module = module;
        this.eventDbHelperProvider = eventDbHelperProvider;
    }

    @Override
    public Object get() {
        EventDbHelper eventDbHelper = eventDbHelperProvider.get();
        Objects.requireNonNull(module);
        return DatabaseEventStore.create(eventDbHelper);
    }
}
