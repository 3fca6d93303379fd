/*
 * Adapts a LocationUpdater to the LocationProvider contract. It forwards start only when PLAY is
 * among the enabled providers and forwards every stop.
 */
package io.foxtrot.android.sdk.location.providers;

import android.content.Context;

import io.foxtrot.android.sdk.location.tracking.LocationConfig;
import io.foxtrot.android.sdk.location.tracking.LocationUpdater;

public class PlayServicesProvider implements LocationProvider {
    private final LocationUpdater delegate;

    private PlayServicesProvider(Context context, LocationUpdater locationUpdater) {
        this.delegate = locationUpdater;
    }

    public static PlayServicesProvider create(Context context, LocationUpdater locationUpdater) {
        return new PlayServicesProvider(context, locationUpdater);
    }

    @Override
    public void stop() {
        this.delegate.stopUpdates();
    }

    @Override
    public void start(LocationConfig locationConfig) {
        if (locationConfig.getEnabledProviders().contains(LocationProviderName.PLAY)) {
            // When PLAY is disabled, start does nothing, but stop still calls stopUpdates, so
            // stopping an unstarted provider still reaches the delegate.
            this.delegate.updateRequest(locationConfig);
        }
    }
}
