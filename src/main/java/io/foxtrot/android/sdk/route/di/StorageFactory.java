/*
 * Dagger factory that builds a TimestampedLocationStore from the provided context on every call to
 * get.
 */
package io.foxtrot.android.sdk.route.di;

import android.content.Context;

import javax.inject.Provider;
import io.foxtrot.android.sdk.route.TimestampedLocationStore;
import io.foxtrot.deps.dagger.internal.Factory;

import java.util.Objects;

public final class StorageFactory implements Factory {
    private final SdkModule module;

    private final Provider<Context> contextProvider;

    public StorageFactory(SdkModule module,
    Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        Context context = contextProvider.get();
        // Throws NullPointerException when the module is null. The module is not used to build the
        // store.
        Objects.requireNonNull(module);
        return TimestampedLocationStore.create(context);
    }
}
