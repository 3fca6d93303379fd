/*
 * Reports changes in the device's location mode as metrics and keeps the location-offline error
 * flag in step with the GPS provider. On each broadcast, collect compares the current mode name
 * with the one last saved in user settings. It saves the new name and emits a metric only when the
 * two differ. After the base receiver stores that result, onPostReceive re-checks GPS and either
 * sets or clears the error.
 */
package io.foxtrot.android.sdk.device.metrics.collectors.receivers;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import io.foxtrot.android.sdk.device.location.LocationSettings;
import io.foxtrot.android.sdk.device.metrics.DeviceMetricData;
import io.foxtrot.android.sdk.device.metrics.DeviceMetricFactory;
import io.foxtrot.android.sdk.device.metrics.DeviceMetricType;
import io.foxtrot.android.sdk.route.UserSettingsSource;
import io.foxtrot.android.sdk.state.ErrorState;
import io.foxtrot.android.sdk.state.ErrorStateController;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.guava.collect.ImmutableSet;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;

public class LocationProviderReceiver extends MetricBroadcastReceiver {
  /**
   * Settings key for the last reported mode name; it persists across broadcasts so that a repeated
   * mode is not reported twice.
   */
  private static final String LAST_LOCATION_MODE_PREF = "last-location-providers-enabled";

  private final LocationManager  locationManager;
  private final ErrorStateController errorState;
  private final UserSettingsSource preferences;
  private final LocationSettings deviceInfo;

  private LocationProviderReceiver(LocationManager locationManager, ErrorStateController errorState,
                                   UserSettingsSource preferences, LocationSettings deviceInfo)
  {
    this.locationManager  = locationManager;
    this.errorState       = errorState;
    this.preferences      = preferences;
    this.deviceInfo       = deviceInfo;
  }

  public static LocationProviderReceiver create(LocationManager locationManager,
                                                ErrorStateController errorState,
                                                UserSettingsSource preferences,
                                                LocationSettings deviceInfo)
  {
    return new LocationProviderReceiver(locationManager, errorState, preferences, deviceInfo);
  }

  @Override
  Collection<DeviceMetricData> collect(Context context, Intent intent, DeviceMetricFactory factory) {
    String locationModeName = deviceInfo.getLocationModeName();

    // Report only when the location mode differs from the last reported one
    Optional<String> lastLocationModeName = preferences.get(LAST_LOCATION_MODE_PREF);
    // On the first broadcast nothing is stored yet, so the current mode is always reported. After
    // that, for example stored "A" and current "A", nothing is reported, while "A" then "B"
    // reports "B".
    if (lastLocationModeName.isPresent() && lastLocationModeName.get().equals(locationModeName)) {
      return Collections.emptyList();
    }

    // Saved before the metric is returned, so the next broadcast with the same mode returns an
    // empty list.
    preferences.put(LAST_LOCATION_MODE_PREF, locationModeName);
    return ImmutableSet.of(factory.create(DeviceMetricType.LOCATION_PROVIDER, locationModeName));
  }

  @Override
  void onPostReceive(Context context, Intent intent) {
    checkLocationProviders();
  }

  /**
   * Looks only at the GPS provider. If it is disabled, LOCATION_SERVICE_OFFLINE is added; if it is
   * enabled, the flag is cleared. Each call therefore leaves the flag matching the current GPS
   * state, whatever it was before.
   */
  public void checkLocationProviders() {
    if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
      errorState.addErrors(EnumSet.of(ErrorState.LOCATION_SERVICE_OFFLINE));
    } else {
      errorState.clearErrors(EnumSet.of(ErrorState.LOCATION_SERVICE_OFFLINE));
    }
  }
}
