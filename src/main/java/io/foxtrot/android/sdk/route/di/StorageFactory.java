package io.foxtrot.android.sdk.route.di;

import android.content.Context;

import f.a.a_2;
import io.foxtrot.android.sdk.route.TimestampedLocationStore;
import io.foxtrot.deps.dagger.internal.Factory;

import java.util.Objects;

public final class StorageFactory implements Factory {
    private final SdkModule module;

    private final a_2<Context> contextProvider;

    public StorageFactory(SdkModule module,
    a_2<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        Context context = contextProvider.get();
        Objects.requireNonNull(module);
        return TimestampedLocationStore.create(context);
    }
}
