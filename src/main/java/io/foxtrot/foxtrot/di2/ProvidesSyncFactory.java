/*
 * Builds a new `DeliveryCodeSync` on every `get` call from the delivery-codes API and the
 * `DeliveryCodeStore`, each fetched from its provider at call time.
 */
package io.foxtrot.foxtrot.di2;

import javax.inject.Provider;

import io.foxtrot.foxtrot.api.DeliveryCodesApi;
import io.foxtrot.foxtrot.deliverycode.DeliveryCodeStore;
import io.foxtrot.foxtrot.di.DeliveryCodeSync;

public final class ProvidesSyncFactory implements Provider {
    private final AppModule module;
    private final Provider<DeliveryCodesApi> storeProvider;
    private final Provider<DeliveryCodeStore> settingsProvider;

    public ProvidesSyncFactory(AppModule appModule, Provider<DeliveryCodesApi> provider, Provider<DeliveryCodeStore> provider2) {
        this.module = appModule;
        this.storeProvider = provider;
        this.settingsProvider = provider2;
    }

    @Override
    public Object get() {
        // `storeProvider` yields the API and `settingsProvider` yields the store. They are passed
        // in that order as the constructor's first and second arguments.
        DeliveryCodesApi deliveryCodesApi = this.storeProvider.get();
        DeliveryCodeStore deliveryCodeStore = this.settingsProvider.get();
        return new DeliveryCodeSync(deliveryCodesApi, deliveryCodeStore);
    }
}
