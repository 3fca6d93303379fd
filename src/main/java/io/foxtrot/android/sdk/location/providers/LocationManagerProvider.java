/*
 * Starts and stops platform LocationManager updates for the providers enabled in a LocationConfig.
 * start translates each enabled provider name to a LocationManager provider string and keeps those
 * the device reports. It then registers the callback from AppBootstrap.locationCallback for each
 * one. stop removes updates for that callback.
 */
package io.foxtrot.android.sdk.location.providers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.LocationManager;

import app.shared.util.AppBootstrap;

import io.foxtrot.android.sdk.location.tracking.LocationConfig;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;

import java.util.Collection;
import java.util.Map;

public class LocationManagerProvider implements LocationProvider {
    /**
     * PLAY has no entry, so it is dropped here and left to the Play services provider; SAT maps to
     * gps.
     */
    private static final Map<LocationProviderName, String> PROVIDER_NAMES = ImmutableMap.of(LocationProviderName.NETWORK, "network", LocationProviderName.SAT, "gps", LocationProviderName.PASSIVE, "passive");
    private final Context context;
    private final LocationManager locationManager;

    private LocationManagerProvider(Context context2, LocationManager locationManager2) {
        this.context = context2;
        this.locationManager = locationManager2;
    }

    public static LocationManagerProvider create(Context context2, LocationManager locationManager2) {
        return new LocationManagerProvider(context2, locationManager2);
    }

    @Override
    public void stop() {
        this.locationManager.removeUpdates(AppBootstrap.locationCallback(this.context));
    }

    @Override
    @SuppressLint({"MissingPermission"})
    public void start(LocationConfig locationConfig) {
        // Names are filtered to those the device offers and then deduplicated, so each platform
        // provider is requested once. Each request uses minTimeMillis and minDistanceMeters from
        // the config.
        Stream.of((Collection) Stream.of(locationConfig.getEnabledProviders()).filter(name -> PROVIDER_NAMES.containsKey(name)).map(name -> PROVIDER_NAMES.get(name)).filter(provider -> this.locationManager.getAllProviders().contains(provider)).distinct().collect(StreamCollectors.toList())).forEach(provider -> this.locationManager.requestLocationUpdates((String) provider, locationConfig.getMinTimeMillis(), locationConfig.getMinDistanceMeters(), AppBootstrap.locationCallback(this.context)));
    }
}
