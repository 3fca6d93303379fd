/*
 * Coordinates location tracking: it owns the list of providers, the current LocationConfig and a
 * receiver for provider changes. It turns them on or off depending on whether a profile is loaded
 * and whether the config is hibernating. create wires a listener whose completion starts or stops
 * tracking and whose config values rebuild the LocationConfig. A changed config restarts tracking
 * by stopping and then starting. canStart and canStop share one lock and the started flag, so a
 * repeated call does nothing further.
 */
package io.foxtrot.android.sdk.location.tracking;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.location.LocationManager;

import app.shared.util.AppBootstrap;

import app.listeners.Listener;
import app.listeners.ListenerHub;
import io.foxtrot.android.sdk.device.metrics.collectors.receivers.LocationProviderReceiver;
import io.foxtrot.android.sdk.location.LocationHelper;
import io.foxtrot.android.sdk.location.providers.LocationManagerProvider;
import io.foxtrot.android.sdk.location.providers.LocationProvider;
import io.foxtrot.android.sdk.location.providers.LocationProviderName;
import io.foxtrot.android.sdk.location.providers.PlayServicesProvider;
import io.foxtrot.android.sdk.logging.Logger;
import io.foxtrot.android.sdk.runtime.ConfigHolder;
import io.foxtrot.android.sdk.v1.services.ProfileState;
import io.foxtrot.common.core.utils.Marker;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.google.guava.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

public class LocationController implements LocationAvailability {
    /**
     * Held in an AtomicReference so updateConfig can swap it while canStart reads the latest
     * value.
     */
    private final AtomicReference<LocationConfig> config;
    private final Context context;
    private final ProfileState authSource;
    private final Object lock = new Object();
    private final Collection<LocationProvider> providers;
    private final Logger logger;
    private final LocationProviderReceiver providersReceiver;
    /**
     * Guarded by lock; true between a successful canStart and the next canStop.
     */
    private boolean started = false;

    private LocationController(ProfileState authSource, LocationConfig locationConfig, List<LocationProvider> list, Context context2, Logger logger2, LocationProviderReceiver locationProviderReceiver) {
        this.authSource = authSource;
        // Copied to an immutable list, so the provider set is fixed for the controller's life.
        this.providers = ImmutableList.copyOf(list);
        this.config = new AtomicReference<>(locationConfig);
        this.context = context2;
        this.logger = logger2;
        this.providersReceiver = locationProviderReceiver;
    }

    static void updateConfig(LocationController locationController, LocationConfig locationConfig) {
        // Only a reported change triggers a restart. Stopping first clears started; otherwise
        // canStart would refuse, and the running providers would keep the old settings.
        if (AppBootstrap.setIfChanged(locationController.config, locationConfig)) {
            locationController.logger.info(AppBootstrap.format("Updated config for LocationController. %s", String.valueOf(locationConfig)));
            locationController.canStop();
            locationController.canStart();
        }
    }

    public static LocationController create(LocationManager locationManager, ListenerHub listenerHub, ProfileState profileState, LocationConfig locationConfig, Context context2, LocationUpdater locationUpdater, Logger logger2, LocationProviderReceiver locationProviderReceiver) {
        ArrayList<LocationProvider> providerList = new ArrayList<>();
        // Play services comes before the platform LocationManager, so it is started and stopped
        // first every time.
        providerList.add(PlayServicesProvider.create(context2, locationUpdater));
        providerList.add(LocationManagerProvider.create(context2, locationManager));
        LocationController locationController = new LocationController(profileState, locationConfig, providerList, context2, logger2, locationProviderReceiver);
        listenerHub.addListener(new Listener() {
            @Override
            @SuppressLint({"MissingPermission"})
            public void onComplete() {
                if (profileState.getLoadedProfile().isPresent()) {
                    locationController.canStart();
                } else {
                    locationController.canStop();
                }
            }

            @Override
            public void onValue(Marker configHolder) {
                // Each config value is parsed and pushed through updateConfig, which acts only
                // when AppBootstrap.setIfChanged reports a change.
                LocationController.updateConfig(locationController, LocationController.configFrom(configHolder));
            }
        });
        return locationController;
    }

    public static LocationConfig configFrom(Marker configHolder) {
        // The cast assumes every Marker delivered here is a ConfigHolder; any other type throws
        // ClassCastException.
        long intervalMillis = Long.valueOf(((ConfigHolder) configHolder).getConfig().getLong("sdk.location.interval_in_millis")).longValue();
        long fastestIntervalMillis = Long.valueOf(((ConfigHolder) configHolder).getConfig().getLong("sdk.location.fastest_interval_in_millis")).longValue();
        // The fastest interval becomes minTimeMillis, and the integer displacement in metres
        // becomes the float minDistanceMeters.
        float smallestDisplacement = (float) Integer.valueOf(((ConfigHolder) configHolder).getConfig().getInt("sdk.location.smallest_displacement_in_meters")).intValue();
        Set<LocationProviderName> enabledProviders = LocationProviderName.fromCommaString(((ConfigHolder) configHolder).getConfig().getString("sdk.location.enabled_providers"));
        // sdk.hibernate is optional and defaults to false when the path is absent; the other keys
        // are read without such a check.
        Optional hibernate = ((ConfigHolder) configHolder).getConfig().hasPath("sdk.hibernate") ? Optional.of(Boolean.valueOf(((ConfigHolder) configHolder).getConfig().getBoolean("sdk.hibernate"))) : Optional.empty();
        LocationConfig.Builder builder = new LocationConfig.Builder();
        builder.setIntervalMillis(intervalMillis);
        builder.setMinTimeMillis(fastestIntervalMillis);
        builder.setMinDistanceMeters(smallestDisplacement);
        builder.setEnabledProviders(enabledProviders);
        builder.setHibernating(((Boolean) hibernate.orElse(Boolean.FALSE)).booleanValue());
        return builder.build();
    }

    @Override
    @SuppressLint({"MissingPermission"})
    public boolean canStart() {
        boolean result;
        synchronized (this.lock) {
            // Starting is refused when tracking is already started, when the config is hibernating
            // or when no profile is loaded. Each of these cases returns false with no side
            // effects.
            if (this.started || this.config.get().isHibernating() || !this.authSource.getLoadedProfile().isPresent()) {
                result = false;
            } else {
                try {
                    // Unregistering first keeps the receiver from being registered twice. The
                    // IllegalArgumentException raised when it is not yet registered is expected
                    // and ignored.
                    this.context.unregisterReceiver(this.providersReceiver);
                } catch (IllegalArgumentException e) {
                    // receiver was not registered yet
                }
                this.context.registerReceiver(this.providersReceiver, new IntentFilter("android.location.PROVIDERS_CHANGED"));
                this.providersReceiver.checkLocationProviders();
                // The profile's token is saved to shared preferences before any provider starts.
                this.authSource.getLoadedProfile().ifPresent(profile -> LocationHelper.saveAuthToken(this.context, profile.getToken()));
                // One snapshot of the config is handed to every provider, so all of them start
                // with the same settings even if the reference is swapped meanwhile.
                LocationConfig locationConfig = this.config.get();
                Stream.of(this.providers).forEach(new ProviderNotifier(locationConfig));
                this.started = true;
                result = true;
            }
        }
        return result;
    }

    @Override
    @SuppressLint({"MissingPermission"})
    public boolean canStop() {
        synchronized (this.lock) {
            // Unregistering only when started avoids the exception unregisterReceiver throws for
            // an unregistered receiver. The method returns true either way.
            if (this.started) {
                this.context.unregisterReceiver(this.providersReceiver);
                Stream.of(this.providers).forEach(LocationProvider::stop);
                this.started = false;
                return true;
            }
            return true;
        }
    }
}
