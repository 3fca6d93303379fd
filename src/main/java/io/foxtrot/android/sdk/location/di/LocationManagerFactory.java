/*
 * Exposes the LocationManager held by LocationManagerProvider to injection, rejecting a null value
 * before it can reach any consumer.
 */
package io.foxtrot.android.sdk.location.di;

import android.location.LocationManager;

import io.foxtrot.deps.dagger.internal.Factory;

import java.util.Objects;

public final class LocationManagerFactory implements Factory {
  private final LocationManagerProvider module;

  public LocationManagerFactory(LocationManagerProvider module) {
    this.module = module;
  }

  @Override public Object get() {
    LocationManager locationManager = module.getLocationManager();
    // A null here means the system service lookup in LocationManagerProvider failed, and get
    // throws NullPointerException with this message.
    Objects.requireNonNull(locationManager,
        "Cannot return null from a non-@Nullable @Provides method");
    return locationManager;
  }
}
