/*
 * Adapts AuthorizeDeliveryReattemptsOperation.storeFoxIds to a Guava Function, so
 * executor.transform can persist the id map returned by mapStopIds.
 */
package io.foxtrot.android.sdk.c2.routing;

import io.foxtrot.deps.google.guava.base.Function;

import java.util.Map;

public final class ReattemptStoreFunction implements Function<Map<String, Long>, Void> {
    public final AuthorizeDeliveryReattemptsOperation store;

    public ReattemptStoreFunction(AuthorizeDeliveryReattemptsOperation store) {
        this.store = store;
    }

    @Override
    public final Void apply(Map<String, Long> value) {
        return this.store.storeFoxIds(value);
    }
}
