/*
 * Turns a WakeLockFactory from its provider into whatever WakeLockManager.create returns, after
 * checking that the module is non-null. The result is typed as Object because Factory is used
 * without a type argument.
 */
package io.foxtrot.android.sdk.di.factory;

import javax.inject.Provider;
import io.foxtrot.android.sdk.device.WakeLockManager;
import io.foxtrot.android.sdk.runtime.WakeLockFactory;
import io.foxtrot.deps.dagger.internal.Factory;

import java.util.Objects;

public final class DeviceStoreFactory implements Factory {
    private final AppModule module;

    private final Provider<WakeLockFactory> deviceStore;

    public DeviceStoreFactory(AppModule module, Provider<WakeLockFactory> deviceStore) {
        this.module = module;
        this.deviceStore = deviceStore;
    }

    @Override
    public Object get() {
        WakeLockFactory wakeLockFactory = deviceStore.get();
        Objects.requireNonNull(module);
        return WakeLockManager.create(wakeLockFactory);
    }
}
