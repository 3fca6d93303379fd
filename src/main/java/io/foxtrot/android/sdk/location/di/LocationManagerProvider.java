/*
 * Looks up Android's LocationManager once, at construction, through Context.getSystemService and
 * returns that same instance on every call; the lookup can yield null when the service is
 * unavailable.
 */
package io.foxtrot.android.sdk.location.di;

import android.content.Context;
import android.location.LocationManager;

public class LocationManagerProvider {

    private final LocationManager locationManager;

    public LocationManagerProvider(Context context) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public LocationManager getLocationManager() {
        return locationManager;
    }
}
