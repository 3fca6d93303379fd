/*
 * Detail screen for one waypoint. onCreate takes the waypoint id from the launch extras, binds the
 * views, starts loading a Google map and registers a route state listener with the routing SDK.
 * Each route change searches the new route for that waypoint; when it is found, bindWaypoint fills
 * the text fields and showLocation fills the map area. The map can be drawn on only after
 * onMapReady stores it. The overrides at the end forward the activity lifecycle to the MapView.
 */
package io.foxtrot.foxtrot.route;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.common.base.Optional;
import com.google.common.base.Strings;

import io.foxtrot.android.sdk.FoxtrotSDK;
import io.foxtrot.android.sdk.state.RouteChangeInfo;
import io.foxtrot.android.sdk.state.RouteStateListener;
import io.foxtrot.common.core.models.route.OptimizedRoute;
import io.foxtrot.common.core.models.route.OptimizedWaypoint;
import io.foxtrot.foxtrot.Foxtrot;
import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.activities.GuardedActivity;
import io.foxtrot.foxtrot.delivery.RouteUtils;
import io.foxtrot.foxtrot.delivery.WaypointUtils;

import java.util.EnumSet;

public class StopDetailActivity extends GuardedActivity implements OnMapReadyCallback {

    private FoxtrotSDK foxtrotSdk;
    RouteStateListener routeStateListener;
    private String waypointId;
    private MapView mapView;
    /**
     * Absent until onMapReady. While it is absent, showLocation skips the marker, so a route
     * update that arrives first only toggles visibility.
     */
    private Optional<GoogleMap> googleMap = Optional.absent();
    private TextView contactNameView, contactEmailView, contactPhoneView;
    private TextView nameView, addressView, timeWindowsView;
    private TextView waitTimeView;
    private View unknownLocationLayout;

    public StopDetailActivity() {
        super();
        Optional.absent();
        // The listener is built in the constructor, so it exists before onCreate registers it. It
        // reads waypointId at call time, and that value is null until onCreate runs.
        this.routeStateListener = new RouteStateListener() {

            @NonNull @Override
            public Handler getHandler() {
                // A new handler bound to the main looper is returned on each call, so work posted
                // to it runs on the UI thread where the views may be touched.
                return new Handler(Looper.getMainLooper());
            }

            @Override
            public void onRouteChanged(@NonNull final OptimizedRoute optimizedRoute, final EnumSet<RouteChangeInfo> routeChangeInfo) {
                final String id = StopDetailActivity.this.waypointId;
                final Optional<OptimizedWaypoint> waypoint;
                // Linear search by id in which the first matching waypoint wins. A null id or no
                // match leaves the screen unchanged.
                if (id != null) {
                    Optional<OptimizedWaypoint> match = Optional.absent();
                    for (final OptimizedWaypoint w : optimizedRoute.getWaypoints()) {
                        if (w.getId().equals(id)) {
                            match = Optional.of(w);
                            break;
                        }
                    }
                    waypoint = match;
                } else {
                    waypoint = Optional.absent();
                }
                if (waypoint.isPresent()) {
                    bindWaypoint(StopDetailActivity.this, waypoint.get());
                    showLocation(StopDetailActivity.this, waypoint.get());
                }
            }

            @Override
            public void onAllRoutesFinished() {

            }
        };
    }

    static void bindWaypoint(StopDetailActivity un, OptimizedWaypoint waypoint) {
        un.nameView.setText(waypoint.getName());
        un.addressView.setText(waypoint.getAddress());
        // Contact fields are overwritten only with non-empty values, so a null or empty contact
        // keeps whatever text the view already shows, including a value from an earlier update.
        un.setTextIfPresent(un.contactNameView, waypoint.getContactName());
        un.setTextIfPresent(un.contactEmailView, waypoint.getContactEmail());
        un.setTextIfPresent(un.contactPhoneView, waypoint.getContactPhone());
        // The time windows row is hidden when the waypoint has none; otherwise it shows the text
        // formatted by RouteUtils.
        if (waypoint.getTimeWindows().size() > 0) {
            un.timeWindowsView.setVisibility(View.VISIBLE);
            un.timeWindowsView.setText(RouteUtils.formatTimeWindows(un, waypoint.getTimeWindows()));
        } else {
            un.timeWindowsView.setVisibility(View.GONE);
        }
        // The wait time row appears only when WaypointUtils.exceedsTwentyMinutes accepts the
        // waiting seconds.
        if (WaypointUtils.exceedsTwentyMinutes(waypoint.getWaitingTimeInSeconds())) {
            un.waitTimeView.setVisibility(View.VISIBLE);
            un.waitTimeView.setText(RouteUtils.formatWaitTime(un, waypoint.getWaitingTimeInSeconds()));
        } else {
            un.waitTimeView.setVisibility(View.GONE);
        }
    }

    static void showLocation(StopDetailActivity un, OptimizedWaypoint waypoint) {
        // Without a location the map is hidden and the unknown-location layout takes its place.
        if (waypoint.getLocation() == null) {
            un.mapView.setVisibility(View.GONE);
            un.unknownLocationLayout.setVisibility(View.VISIBLE);
        } else {
            un.unknownLocationLayout.setVisibility(View.GONE);
            un.mapView.setVisibility(View.VISIBLE);
            if (un.googleMap.isPresent()) {
                GoogleMap map = un.googleMap.get();
                // Clearing first keeps a single marker on the map across repeated route updates.
                map.clear();
                LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
                LatLng destination =
                        new LatLng(waypoint.getLocation().getLatitude(), waypoint.getLocation().getLongitude());
                final MarkerOptions options =
                        new MarkerOptions();
                options.position(destination);
                final Marker marker = map.addMarker(options);
                marker.setVisible(true);
                boundsBuilder.include(destination);
                // The camera move waits for the map-loaded callback, which centres on the
                // destination.
                map.setOnMapLoadedCallback(new WaypointMapCallback(un, map, destination));
            }
        }
    }

    private void setTextIfPresent(TextView nameView, String contactName) {
        if (!Strings.isNullOrEmpty(contactName)) {
            nameView.setText(contactName);
        }
    }

    @Override
    @SuppressLint("MissingPermission")
    public void onMapReady(GoogleMap googleMap) {
        // Storing the map lets later showLocation calls draw the marker. The current waypoint is
        // not redrawn until the next route update.
        this.googleMap = Optional.of(googleMap);
        googleMap.setMyLocationEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stop_detail);
        Bundle extras = getIntent().getExtras();
        // Extras are read without a null check, so this screen has to be started with an intent
        // carrying arg-waypoint-id.
        String routeId = extras.getString("arg-route-id");
        waypointId = extras.getString("arg-waypoint-id");
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator_waypoint);
        mapView = (MapView) findViewById(R.id.map_stop_card);
        // getMapAsync delivers the map later through onMapReady on this activity.
        mapView.getMapAsync(this);
        mapView.onCreate(savedInstanceState);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        nameView = (TextView) findViewById(R.id.customer_details_name);
        addressView = (TextView) findViewById(R.id.customer_details_address);
        contactNameView = (TextView) findViewById(R.id.customer_info_name);
        contactEmailView = (TextView) findViewById(R.id.customer_info_email);
        contactPhoneView = (TextView) findViewById(R.id.customer_info_phone);
        timeWindowsView = (TextView) findViewById(R.id.time_windows_values);
        waitTimeView = (TextView)findViewById(R.id.wait_time);
        unknownLocationLayout = findViewById(R.id.unknown_location_layout);
        foxtrotSdk = Foxtrot.getRoutingInstance();
        foxtrotSdk.registerRouteStateListener(routeStateListener);
    }

    @Override
    protected void onDestroy() {
        // Each lifecycle override passes the matching event on to the MapView, which the Maps
        // library needs in order to load, render and release the map.
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mapView.onStop();
    }
}
