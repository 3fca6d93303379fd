/*
 * Consumer that starts each LocationProvider it receives with the LocationConfig captured at
 * construction. LocationController uses it to start all providers with one snapshot.
 */
package io.foxtrot.android.sdk.location.tracking;

import io.foxtrot.android.sdk.location.providers.LocationProvider;
import io.foxtrot.deps.annimon.stream.function.Consumer;

public final class ProviderNotifier implements Consumer {
    public final LocationConfig config;

    public ProviderNotifier(LocationConfig locationConfig) {
        this.config = locationConfig;
    }

    @Override
    public void accept(Object obj) {
        ((LocationProvider) obj).start(this.config);
    }
}
