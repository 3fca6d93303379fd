/*
 * Pulls delivery codes from DeliveryCodesApi into DeliveryCodeStore, and serves reads from the
 * store alone without touching the network.
 */
package io.foxtrot.foxtrot.di;

import io.foxtrot.common.core.models.route.DeliveryCode;
import io.foxtrot.foxtrot.api.DeliveryCodesApi;
import io.foxtrot.foxtrot.deliverycode.DeliveryCodeStore;

import java.io.IOException;
import java.util.List;

public class DeliveryCodeSync {
    private final DeliveryCodesApi api;
    private final DeliveryCodeStore store;

    public DeliveryCodeSync(DeliveryCodesApi deliveryCodesApi, DeliveryCodeStore deliveryCodeStore) {
        this.api = deliveryCodesApi;
        this.store = deliveryCodeStore;
    }

    public void sync(String str, String str2) throws IOException {
        // The fetch finishes before saveAll runs. An IOException from the API therefore propagates
        // without saveAll being called.
        this.store.saveAll(this.api.fetchDeliveryCodes(str, str2));
    }

    public List<DeliveryCode> getDeliveryCodes() {
        return this.store.loadAll();
    }
}
