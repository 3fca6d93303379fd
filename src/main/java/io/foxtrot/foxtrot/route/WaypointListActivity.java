package io.foxtrot.foxtrot.route;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.navigation.NavigationView;
import com.google.common.base.Optional;

import app.shared.util.AppBootstrap;

import io.foxtrot.android.sdk.FoxtrotSDK;
import io.foxtrot.android.sdk.route.snapshot.RouteSnapshot;
import io.foxtrot.android.sdk.route.snapshot.RouteSnapshotSyncListener;
import io.foxtrot.android.sdk.state.RouteChangeInfo;
import io.foxtrot.android.sdk.state.RouteStateListener;
import io.foxtrot.common.core.models.route.OptimizedDeliveryAttempt;
import io.foxtrot.common.core.models.route.OptimizedRoute;
import io.foxtrot.common.core.models.route.OptimizedWarehouse;
import io.foxtrot.common.core.models.route.OptimizedWaypoint;
import io.foxtrot.foxtrot.Foxtrot;
import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.activities.GuardedActivity;
import io.foxtrot.foxtrot.common.views.DeliveryStatusColors;
import io.foxtrot.foxtrot.delivery.MarkerIcons;
import io.foxtrot.foxtrot.delivery.RouteUtils;
import io.foxtrot.foxtrot.delivery.WaypointUtils;
import io.foxtrot.foxtrot.di.RouteFinisher;
import io.foxtrot.foxtrot.di.SdkPreferences;
import io.foxtrot.foxtrot.holders.WaypointItemViewHolder;
import io.foxtrot.foxtrot.routecache.RouteAnalysisCache;
import io.foxtrot.foxtrot.views.LineDividerDecoration;
import io.foxtrot.foxtrot.views.NoRouteView;
import io.foxtrot.foxtrot.views.StartRouteView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The driver's main screen: the stops of the active route in a list and on a map, the card to start
 * the route, the "no route" view, and a drawer to refresh the route, open the main menu or log out.
 */
public class WaypointListActivity extends GuardedActivity
        implements WaypointListAdapter.WaypointListCallbacks, OnMapReadyCallback {

    // injected (ActivityFieldSetters)
    RouteAnalysisCache routeCache;
    SdkPreferences sessionProvider;
    RouteFinisher listUpdater;
    /** The app's worker thread (injected): SDK reads and requests that should stay off the main thread. */
    Handler backgroundHandler;

    /** Posts the view updates of the helpers that run on the worker. */
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    FoxtrotSDK routeSnapshotManager;
    /** The route last reported by the SDK; read as repository and as status checker. */
    ActiveRoute routeRepository;
    ActiveRoute routeStatusChecker;
    RouteRefresher routeRefresher;
    SessionCloser sessionManager;
    Navigator navigator;
    Drawer drawer;

    WaypointListView listView;
    View pendingIndicator;
    View pendingSyncIndicator;
    /** The views shown in the info windows of the map markers, by marker z-index. */
    final List<WaypointItemViewHolder> waypointViews = new ArrayList<>();

    private CoordinatorLayout coordinatorLayout;
    private WaypointListAdapter adapter;
    private NoRouteView noRouteView;
    private StartRouteView startRouteView;
    private View loadingView;
    private MapView mapView;
    private GoogleMap map;

    private final RouteStateListener routeStateListener = new RouteListener(this);
    private final SnapshotSyncListener snapshotSyncListener = new SnapshotSyncListener(this);
    private final ActivityRefreshCallback refreshCallback = new ActivityRefreshCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_waypoint_list);

        routeSnapshotManager = Foxtrot.getRoutingInstance();
        routeRepository = new ActiveRoute();
        routeStatusChecker = routeRepository;
        routeRefresher = new RouteRefresher(this);
        sessionManager = new SessionCloser(this);
        navigator = new Navigator();

        coordinatorLayout = findViewById(R.id.coordinator_waypoint_list);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        drawer = new Drawer(drawerLayout, findViewById(R.id.drawer_indicator));
        toolbar.setNavigationOnClickListener(v -> drawerLayout.openDrawer(GravityCompat.START));
        final NavigationView navigationView = findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(new NavigationItemListener(this));

        pendingIndicator = findViewById(R.id.data_pending_indicator);
        pendingSyncIndicator = findViewById(R.id.pending_sync_indicator);
        loadingView = findViewById(R.id.waypoint_list_loading);

        listView = findViewById(R.id.waypoint_list);
        adapter = new WaypointListAdapter(null, Collections.emptyList(), this,
                AppBootstrap.isNavigationEnabled(state), false);
        listView.setAdapter(adapter);
        listView.addItemDecoration(new LineDividerDecoration(this));
        final int screenHeight = getResources().getDisplayMetrics().heightPixels;
        findViewById(R.id.list_resize_handle)
                .setOnTouchListener(new ResizeTouchListener(this, screenHeight * 3 / 4, screenHeight / 4));

        noRouteView = findViewById(R.id.no_route_view);
        noRouteView.setRefreshListener(new RefreshListener(this));

        startRouteView = findViewById(R.id.start_route_view);
        startRouteView.getStartRouteButton().setOnClickListener(v -> onStartRouteClicked());

        mapView = findViewById(R.id.waypoint_map);
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);

        showNoRoute();
        if (!sessionProvider.hasAcceptedTerms()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.terms_title)
                    .setMessage(R.string.terms_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.accept, new ConfirmRefreshListener(this))
                    .show();
        }
        routeSnapshotManager.registerRouteStateListener(routeStateListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView == null) {
            return;
        }
        mapView.onResume();
        routeCache.addListener(refreshCallback);
        routeSnapshotManager.registerRouteSnapshotSyncListener(snapshotSyncListener);
        backgroundHandler.post(new SnapshotCheckRunnable(snapshotSyncListener));
    }

    @Override
    protected void onPause() {
        if (mapView != null) {
            routeSnapshotManager.unregisterRouteSnapshotSyncListener(snapshotSyncListener);
            routeCache.removeListener(refreshCallback);
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mapView != null) {
            mapView.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mapView != null) {
            mapView.onStop();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    @Override
    protected void onDestroy() {
        if (routeSnapshotManager != null) {
            routeSnapshotManager.unregisterRouteStateListener(routeStateListener);
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.setInfoWindowAdapter(new WaypointMarkerInfoListener(this));
        map.setOnInfoWindowClickListener(new WaypointListMapCallback(this));
        final Optional<OptimizedRoute> route = routeRepository.getActiveRoute();
        if (route.isPresent()) {
            showMarkers(route.get());
        }
    }

    void onRouteChanged(OptimizedRoute route, EnumSet<RouteChangeInfo> changes) {
        routeRepository.set(route);
        noRouteView.stopRefreshing();
        noRouteView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        adapter.setRoute(route);
        listView.scrollToPosition(Math.min(adapter.findCurrentPosition(), adapter.getItemCount() - 1));
        if (route.hasRouteStarted()) {
            startRouteView.setVisibility(View.GONE);
        } else {
            startRouteView.setRoute(route);
            startRouteView.setVisibility(View.VISIBLE);
        }
        showMarkers(route);

        if (!changes.contains(RouteChangeInfo.LISTENER_REGISTERED)) {
            if (changes.contains(RouteChangeInfo.NEW_ROUTE)) {
                AppBootstrap.showSnackbar(getString(R.string.route_changed), coordinatorLayout);
            } else if (changes.contains(RouteChangeInfo.WAYPOINT_SEQUENCE_CHANGED)) {
                AppBootstrap.showSnackbar(getString(R.string.waypoint_sequence_changed), coordinatorLayout);
            } else if (changes.contains(RouteChangeInfo.ROUTE_ETAS_CHANGED)) {
                AppBootstrap.showSnackbar(getString(R.string.etas_changed), coordinatorLayout);
            }
        }
    }

    void showNoRoute() {
        routeRepository.set(null);
        adapter.setRoute(null);
        noRouteView.stopRefreshing();
        listView.setVisibility(View.GONE);
        startRouteView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        noRouteView.setVisibility(View.VISIBLE);
        if (map != null) {
            map.clear();
        }
        waypointViews.clear();
    }

    static void showLoadingState(WaypointListActivity activity) {
        activity.listView.setVisibility(View.GONE);
        activity.startRouteView.setVisibility(View.GONE);
        activity.noRouteView.setVisibility(View.GONE);
        activity.loadingView.setVisibility(View.VISIBLE);
    }

    private void showMarkers(OptimizedRoute route) {
        if (map == null) {
            return;
        }
        map.clear();
        waypointViews.clear();
        final LinkedHashMap<String, MarkerOptions> markers = new LinkedHashMap<>();
        final List<OptimizedWaypoint> waypoints = route.getWaypoints();
        for (int i = 0; i < waypoints.size(); i++) {
            final OptimizedWaypoint waypoint = waypoints.get(i);
            if (!WaypointUtils.isCustomerLocation(waypoint, route)) {
                continue;
            }
            final Optional<OptimizedDeliveryAttempt> attempt = WaypointUtils.getLatestAttempt(waypoint);
            final int color = attempt.isPresent()
                    ? DeliveryStatusColors.selectByStatus(attempt.get().getStatus(),
                    R.color.greenBadge, R.color.redBadge, R.color.yellowBadge, R.color.purpleBadge, R.color.marker)
                    : R.color.marker;
            final WaypointItemViewHolder infoView = new WaypointItemViewHolder(
                    LayoutInflater.from(this).inflate(R.layout.waypoint_item_layout, null, false), false, true);
            infoView.bind(waypoint, i + 1, adapter.isCurrentWaypoint(waypoint), false);
            markers.put(waypoint.getId(), new MarkerOptions()
                    .position(new LatLng(waypoint.getLocation().getLatitude(), waypoint.getLocation().getLongitude()))
                    .icon(BitmapDescriptorFactory.fromBitmap(MarkerIcons.createNumberedIcon(this, i + 1, color)))
                    .zIndex(waypointViews.size()));
            waypointViews.add(infoView);
        }
        mainHandler.post(new MarkerNumberingRunnable(markers, map));
    }

    private void onStartRouteClicked() {
        final Optional<OptimizedRoute> route = routeRepository.getActiveRoute();
        if (route.isPresent()) {
            routeSnapshotManager.startRoute(route.get().getId());
            startRouteView.setVisibility(View.GONE);
            tracker.logEvent("start route pressed", Collections.emptyMap());
        }
    }

    void onWaypointClicked(OptimizedWaypoint waypoint) {
        final Optional<OptimizedRoute> route = routeRepository.getActiveRoute();
        if (route.isPresent()) {
            startActivity(RouteUtils.createDeliveryListIntent(this, state, waypoint.getId(), route.get().getId()));
            tracker.logEvent("waypoint pressed", Collections.emptyMap());
        }
    }

    /** The info window of a stop's marker was tapped. */
    void onWaypointMarkerClicked(String waypointId) {
        final Optional<OptimizedRoute> route = routeRepository.getActiveRoute();
        if (route.isPresent()) {
            for (OptimizedWaypoint waypoint : route.get().getWaypoints()) {
                if (waypoint.getId().equals(waypointId)) {
                    onWaypointClicked(waypoint);
                    return;
                }
            }
        }
    }

    void onWaypointDirectionsClicked(OptimizedWaypoint waypoint) {
        navigateTo(RouteUtils.createNavigationIntent(waypoint, this));
        tracker.logEvent("waypoint nav pressed", Collections.emptyMap());
    }

    void onWarehouseClicked(OptimizedWarehouse warehouse) {
        final Optional<OptimizedRoute> route = routeRepository.getActiveRoute();
        if (route.isPresent()) {
            final Intent intent = new Intent(this, FinalWarehouseActivity.class);
            intent.putExtra("arg-route-id", route.get().getId());
            startActivity(intent);
            tracker.logEvent("end warehouse pressed", Collections.emptyMap());
        }
    }

    void onWarehouseDirectionsClicked(OptimizedWarehouse warehouse) {
        navigateTo(RouteUtils.createMapIntent(
                warehouse.getLocation().getLatitude(), warehouse.getLocation().getLongitude(), this));
        tracker.logEvent("end warehouse nav pressed", Collections.emptyMap());
    }

    private void navigateTo(Optional<Intent> mapIntent) {
        if (mapIntent.isPresent()) {
            startActivity(mapIntent.get());
        } else {
            AppBootstrap.showSnackbar(getString(R.string.no_navigation_apps), coordinatorLayout);
        }
    }

    /**
     * New route analyses are there (the drawer's badge tells so); when every stop of the active route
     * is done, the driver is asked to finish it.
     */
    void onRouteCompleteChecked(boolean routeComplete) {
        drawer.setIndicatorVisibility(View.VISIBLE);
        final Optional<OptimizedRoute> route = routeRepository.getActiveRoute();
        if (routeComplete && route.isPresent()) {
            listUpdater.showFinishDialog(route.get(), this, new WaypointListLoadingListener(this));
        }
    }

    /** The route the SDK last reported to this screen. */
    static final class ActiveRoute {
        private final AtomicReference<OptimizedRoute> route = new AtomicReference<>();

        void set(OptimizedRoute activeRoute) {
            route.set(activeRoute);
        }

        Optional<OptimizedRoute> getActiveRoute() {
            return Optional.fromNullable(route.get());
        }

        /** Whether every stop of the active route has all its deliveries done. */
        boolean isRouteComplete() {
            final OptimizedRoute activeRoute = route.get();
            if (activeRoute == null) {
                return false;
            }
            for (OptimizedWaypoint waypoint : activeRoute.getWaypoints()) {
                if (WaypointUtils.hasIncompleteDelivery(waypoint)) {
                    return false;
                }
            }
            return true;
        }
    }

    /** Asks the SDK for the routes assigned to the driver; the answer comes through the route listener. */
    static final class RouteRefresher {
        final WaypointListActivity activity;

        RouteRefresher(WaypointListActivity activity) {
            this.activity = activity;
        }

        void refresh() {
            activity.routeSnapshotManager.refreshAssignedRoutes();
            activity.mainHandler.post(activity.noRouteView::stopRefreshing);
        }
    }

    /** Logs the driver out behind a progress dialog, then returns to the entry screen. */
    static final class SessionCloser {
        final WaypointListActivity activity;

        SessionCloser(WaypointListActivity activity) {
            this.activity = activity;
        }

        void clearSession() {
            final AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setMessage(R.string.logging_out)
                    .setCancelable(false)
                    .show();
            activity.guard.logout(new ProgressDialogCallback(activity, dialog));
        }
    }

    /** Opens the screens of the drawer's main menu. */
    static final class Navigator {
        void navigate(Activity from, NavigationState to) {
            from.startActivity(new Intent(from, to.screen));
        }
    }

    /** The drawer and the badge on the toolbar button that opens it. */
    static final class Drawer {
        private final DrawerLayout layout;
        private final View indicator;

        Drawer(DrawerLayout layout, View indicator) {
            this.layout = layout;
            this.indicator = indicator;
        }

        void setIndicatorVisibility(int visibility) {
            indicator.setVisibility(visibility);
        }

        void close() {
            layout.closeDrawer(GravityCompat.START);
        }
    }

    /** Shows the route the SDK reports, or the "no route" view once all routes are finished. */
    static final class RouteListener extends RouteStateListener {
        final WaypointListActivity activity;

        RouteListener(WaypointListActivity activity) {
            this.activity = activity;
        }

        @NonNull
        @Override
        public Handler getHandler() {
            return activity.mainHandler;
        }

        @Override
        public void onRouteChanged(OptimizedRoute route, EnumSet<RouteChangeInfo> routeChangeInfo) {
            activity.onRouteChanged(route, routeChangeInfo);
        }

        @Override
        public void onAllRoutesFinished() {
            activity.showNoRoute();
        }
    }

    /** Pull-to-refresh of the "no route" view. */
    static final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        final WaypointListActivity activity;

        RefreshListener(WaypointListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onRefresh() {
            activity.backgroundHandler.post(new SyncRefreshRunnable(this));
        }
    }

    /** Keeps the pending-sync indicator up to date as route snapshots are uploaded. */
    static final class SnapshotSyncListener extends RouteSnapshotSyncListener {
        final WaypointListActivity activity;

        SnapshotSyncListener(WaypointListActivity activity) {
            this.activity = activity;
        }

        @NonNull
        @Override
        public Handler getHandler() {
            return activity.backgroundHandler;
        }

        @Override
        public void onUploadComplete(RouteSnapshot snapshot) {
            activity.backgroundHandler.post(new SnapshotCheckRunnable(this));
        }
    }
}
