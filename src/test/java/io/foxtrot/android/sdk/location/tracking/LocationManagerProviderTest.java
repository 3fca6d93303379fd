package io.foxtrot.android.sdk.location.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import io.foxtrot.android.sdk.location.WakefulLocationReceiver;
import io.foxtrot.android.sdk.location.providers.LocationManagerProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** In this package for LocationConfig's builder. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationManagerProviderTest {

    private Application app;
    private LocationManager locationManager;
    private LocationManagerProvider provider;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locationManager = app.getSystemService(LocationManager.class);
        provider = LocationManagerProvider.create(app, locationManager);
    }

    @Test
    public void locationUpdatesAreBroadcastToTheWakefulLocationReceiver() {
        provider.start(new LocationConfig.Builder().build());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(37.77);
        fix.setLongitude(-122.42);
        shadowOf(locationManager).simulateLocation(fix);

        // every broadcast of the request goes to the receiver: provider status and the location updates
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        List<Location> delivered = new ArrayList<>();
        for (Intent update : broadcasts) {
            assertEquals(WakefulLocationReceiver.class.getName(), update.getComponent().getClassName());
            if (update.hasExtra(LocationManager.KEY_LOCATION_CHANGED)) {
                delivered.add(update.getParcelableExtra(LocationManager.KEY_LOCATION_CHANGED));
            }
        }
        assertFalse(delivered.isEmpty());
        assertEquals(37.77, delivered.get(0).getLatitude(), 0);
    }

    @Test
    public void stopRemovesTheUpdatesThatStartRequested() {
        provider.start(new LocationConfig.Builder().build());
        assertEquals(1, shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).size());

        provider.stop();

        assertTrue(shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        assertTrue(shadowOf(locationManager).getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
    }
}
