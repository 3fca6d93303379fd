/*
 * Shows one waypoint of a route with its deliveries and lets the user record success, failure,
 * visit-later or undo for the selected deliveries. onCreate reads the route and waypoint ids from
 * the intent extras and wires the views, and onResume registers a route listener whose callbacks
 * run on the main looper. Each route change first picks a snackbar message, then calls
 * refreshWaypoint, which finds the waypoint by id and repopulates the header, notes card, list and
 * action buttons, or closes the screen if the route or waypoint is gone. Failure and visit-later
 * go through AttemptDetailActivity with request code 0, and onActivityResult reports the result;
 * success is reported directly.
 */
package io.foxtrot.foxtrot.delivery_list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.shared.util.AppBootstrap;
import io.foxtrot.deps.annimon.stream.Optional;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.common.base.Strings;
import com.google.common.collect.Iterators;

import io.foxtrot.android.sdk.FoxtrotSDK;
import io.foxtrot.android.sdk.state.RouteChangeInfo;
import io.foxtrot.android.sdk.state.RouteStateListener;
import io.foxtrot.common.core.models.route.DeliveryStatus;
import io.foxtrot.common.core.models.route.OptimizedDelivery;
import io.foxtrot.common.core.models.route.OptimizedDeliveryAttempt;
import io.foxtrot.common.core.models.route.OptimizedRoute;
import io.foxtrot.common.core.models.route.OptimizedWaypoint;
import io.foxtrot.foxtrot.Foxtrot;
import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.activities.GuardedActivity;
import io.foxtrot.foxtrot.attempts.DeliveryAttemptsHelper;
import io.foxtrot.foxtrot.common.views.NoScrollListView;
import io.foxtrot.foxtrot.common.views.TitledCard;
import io.foxtrot.foxtrot.delivery.DeliveryUtils;
import io.foxtrot.foxtrot.delivery.RouteUtils;
import io.foxtrot.foxtrot.delivery.WaypointUtils;
import io.foxtrot.foxtrot.delivery_list.attempt.AttemptDetailActivity;
import io.foxtrot.foxtrot.delivery_list.attempt.models.AttemptRequest;
import io.foxtrot.foxtrot.delivery_list.attempt.models.AttemptResult;
import io.foxtrot.foxtrot.delivery_list.views.DeliveryActionsView;
import io.foxtrot.foxtrot.delivery_list.views.WaypointInfoView;
import io.foxtrot.foxtrot.delivery_list.views.adapters.DeliveryReadOnlyAdapter;
import io.foxtrot.foxtrot.route.StopDetailActivity;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Objects;
import java.util.Set;

public class DeliveryListActivity extends GuardedActivity {
    /**
     * Set once from the intent extras in onCreate and compared by id against every route that
     * refreshWaypoint receives.
     */
    private String routeId;
    private String waypointId;
    /**
     * Assigned only when refreshWaypoint finds the waypoint; stays null until the first matching
     * route change arrives.
     */
    private OptimizedWaypoint waypoint;
    private OptimizedRoute route;

    private WaypointInfoView waypointInfoView;
    private FoxtrotSDK sdk;
    private TitledCard notesCard;
    private CoordinatorLayout coordinatorLayout;
    private DeliveryReadOnlyAdapter adapter;
    private DeliveryActionsView actionsView;
    /**
     * False until the first onRouteChanged after registration, so that first callback fills the
     * screen without a snackbar; onPause resets it.
     */
    private boolean routeInitialized = false;

    private RouteStateListener routeListener = new RouteStateListener() {
        @NonNull
        @Override
        public Handler getHandler() {
            // Returning a main-looper handler makes the callbacks below run on the UI thread,
            // where they can touch views.
            return new Handler(Looper.getMainLooper());
        }

        @Override
        public void onAllRoutesFinished() {
            // Passing null makes refreshWaypoint show the route-changed toast and close the
            // screen.
            refreshWaypoint(DeliveryListActivity.this, null);
        }

        @Override
        public void onRouteChanged(OptimizedRoute route, EnumSet<RouteChangeInfo> changes) {
            // The message is chosen before the refresh, so it still appears even if
            // refreshWaypoint then finishes the activity.
            showRouteChangeMessage(DeliveryListActivity.this, changes);
            refreshWaypoint(DeliveryListActivity.this, route);
        }
    };

    /**
     * The first call after registration only flips routeInitialized and shows nothing, because
     * that callback carries the initial route rather than a change.
     */
    static void showRouteChangeMessage(DeliveryListActivity DeliveryListActivity, EnumSet<RouteChangeInfo> changes) {
        if (!DeliveryListActivity.routeInitialized) {
            DeliveryListActivity.routeInitialized = true;

            return;
        }

        final int message;
        // NEW_ROUTE wins over every other flag.
        if (changes.contains(RouteChangeInfo.NEW_ROUTE)) {
            message = R.string.route_changed;
        } else  if (changes.contains(RouteChangeInfo.WAYPOINT_SEQUENCE_CHANGED) || !changes.contains(RouteChangeInfo.ROUTE_ETAS_CHANGED)) {
            message = R.string.waypoint_sequence_changed;
        } else {
            message = R.string.etas_changed;
        }

        AppBootstrap.showSnackbar(DeliveryListActivity.getString(message), DeliveryListActivity.coordinatorLayout);
    }

    /**
     * Static and given the activity explicitly; searches the route for the screen's waypoint and
     * rebuilds every view from it, returning as soon as it is found.
     */
    static void refreshWaypoint(DeliveryListActivity DeliveryListActivity, OptimizedRoute route) {
        Objects.requireNonNull(DeliveryListActivity);

        // A null route or one with another id means the displayed route was replaced, so the
        // screen closes instead of showing stale data.
        if (route == null || !route.getId().equals(DeliveryListActivity.routeId)) {
            Toast.makeText(DeliveryListActivity.getApplicationContext(), R.string.route_changed, Toast.LENGTH_LONG).show();
            DeliveryListActivity.finish();

            return;
        }

        for (OptimizedWaypoint waypoint : route.getWaypoints()) {
            if (!waypoint.getId().equals(DeliveryListActivity.waypointId))
                continue;

            DeliveryListActivity.waypoint = waypoint;
            DeliveryListActivity.route = route;
            final CollapsingToolbarLayout title = (CollapsingToolbarLayout)DeliveryListActivity.findViewById(R.id.main_collapsing);
            title.setTitle(waypoint.getName());

            DeliveryListActivity.waypointInfoView.setWaypointData(waypoint);

            // The navigation button is offered only for customer locations; otherwise it is hidden
            // so a previous refresh cannot leave it showing.
            if (WaypointUtils.isCustomerLocation(waypoint, route)) {
                DeliveryListActivity.waypointInfoView.setNavigationVisibile(true);
                DeliveryListActivity.waypointInfoView.setNavigationClickListener(v -> {
                    // The navigation intent may be absent, for example when no navigation app can
                    // handle it, in which case a snackbar explains why nothing opened.
                    Optional<Intent> maybeIntent = AppBootstrap.fromOptional(RouteUtils.createNavigationIntent(waypoint, DeliveryListActivity));

                    if (maybeIntent.isPresent()) {
                        Intent navigationIntent = maybeIntent.get();
                        DeliveryListActivity.startActivity(navigationIntent);
                    } else{
                        AppBootstrap.showSnackbar(DeliveryListActivity.getString(R.string.no_navigation_apps), DeliveryListActivity.coordinatorLayout);
                    }

                    DeliveryListActivity.tracker.logEvent("delivery screen nav pressed", null);
                });
            } else {
                DeliveryListActivity.waypointInfoView.setNavigationVisibile(false);
            }
            // The latest attempt across the waypoint decides which header state is shown.
            Optional<OptimizedDeliveryAttempt> latestAttempt = AppBootstrap.fromOptional(WaypointUtils.getLatestAttempt(waypoint));

            if (!latestAttempt.isPresent()) {
                WaypointInfoView.DeliveryState.UNVISITED.showWaypointInfo(DeliveryListActivity.waypointInfoView, null);
                DeliveryListActivity.hideNotesCard();
            } else {
                // Each branch relies on getLatestTimestamp having a value whenever a latest
                // attempt exists. REATTEMPT is the only case that leaves the notes card as it was;
                // the block below decides it.
                switch (latestAttempt.get().getStatus()) {
                    case AUTHORIZE_REATTEMPT:
                        WaypointInfoView.DeliveryState.REATTEMPT.showWaypointInfo(DeliveryListActivity.waypointInfoView, WaypointUtils.getLatestTimestamp(DeliveryListActivity.waypoint).get());
                        break;
                    case SUCCESSFUL:
                        WaypointInfoView.DeliveryState.SUCCESS.showWaypointInfo(DeliveryListActivity.waypointInfoView, WaypointUtils.getLatestTimestamp(DeliveryListActivity.waypoint).get());
                        DeliveryListActivity.hideNotesCard();
                        break;
                    case FAILED:
                        WaypointInfoView.DeliveryState.FAILURE.showWaypointInfo(DeliveryListActivity.waypointInfoView, WaypointUtils.getLatestTimestamp(DeliveryListActivity.waypoint).get());
                        DeliveryListActivity.hideNotesCard();
                        break;
                    case VISIT_LATER:
                        WaypointInfoView.DeliveryState.VISIT_LATER.showWaypointInfo(DeliveryListActivity.waypointInfoView, WaypointUtils.getLatestTimestamp(DeliveryListActivity.waypoint).get());
                        DeliveryListActivity.hideNotesCard();
                        break;
                }

                // Runs after the switch and checks any delivery on the waypoint, so it can make
                // the notes card visible again even when a case above hid it.
                if (WaypointUtils.hasDeliveryWithStatus(waypoint, DeliveryStatus.AUTHORIZE_REATTEMPT)) {
                    String notes = WaypointUtils.getLatestAttempt(DeliveryListActivity.waypoint).get().getNotes();

                    // The card is hidden only when there are neither notes nor time windows;
                    // otherwise each line is filled just when its source is present.
                    if (Strings.isNullOrEmpty(notes) && DeliveryListActivity.waypoint.getTimeWindows().isEmpty()) {
                        DeliveryListActivity.notesCard.setVisibility(View.GONE);
                    } else {
                        DeliveryListActivity.notesCard.setVisibility(View.VISIBLE);

                        if (!Strings.isNullOrEmpty(notes))
                            DeliveryListActivity.notesCard.setTopText(notes);

                        if (!DeliveryListActivity.waypoint.getTimeWindows().isEmpty())
                            DeliveryListActivity.notesCard.setBottomText(RouteUtils.formatTimeWindows(DeliveryListActivity, DeliveryListActivity.waypoint.getTimeWindows()));
                    }
                }
            }


            // Clearing, refilling and resetting the selection together keeps deliveries or
            // selections from an earlier route version out of the list.
            DeliveryListActivity.adapter.clear();
            DeliveryListActivity.adapter.addAll(waypoint.getDeliveries());
            DeliveryListActivity.adapter.resetSelection();
            DeliveryListActivity.adapter.notifyDataSetChanged();

            Collection<OptimizedDelivery> deliveries = waypoint.getDeliveries();
            // The deliveries collection is captured now, so the delayed button update uses this
            // refresh's data; it runs 400 ms later on the actions view's queue.
            DeliveryListActivity.actionsView.postDelayed(() -> DeliveryListActivity.updateActionButtons(deliveries), 400);

            return;
        }

        // Not found.
        Toast.makeText(DeliveryListActivity.getApplicationContext(), R.string.route_changed, Toast.LENGTH_LONG).show();
        DeliveryListActivity.finish();
    }

    private void hideNotesCard() {
        this.notesCard.setVisibility(View.GONE);
    }

    /**
     * Selected ids are read before the listener is removed and the screen closes; the report
     * itself runs later on the guard's handler, after finish has been called.
     */
    public void onDeliverySuccessClicked(View v) {
        Set<String> deliveries = adapter.getSelectedDeliveries();
        sdk.unregisterRouteStateListener(routeListener);
        guard.getHandler().post(() -> {
            DeliveryAttemptsHelper.markSuccessful(sdk, deliveries, Optional.empty(), Optional.empty());
            tracker.logEvent("delivery success pressed", null);
        });
        finish();
    }

    /**
     * Request code 0 must match the check in onActivityResult, which reports the attempt that
     * AttemptDetailActivity returns.
     */
    public void onDeliveryFailureClicked(View v) {
        AttemptRequest.Builder builder = new AttemptRequest.Builder();
        builder.deliveryIds(adapter.getSelectedDeliveries());
        builder.status(DeliveryStatus.FAILED);

        AttemptRequest request = builder.build();

        Intent intent = new Intent(this, AttemptDetailActivity.class);
        intent.putExtra("arg-attempt-request", request);

        startActivityForResult(intent, 0);

        tracker.logEvent("delivery success pressed", null);
    }

    /**
     * Same flow as failure, with VISIT_LATER as the status carried in the request.
     */
    public void onVisitLaterClicked(View v) {
        AttemptRequest.Builder builder = new AttemptRequest.Builder();
        builder.deliveryIds(adapter.getSelectedDeliveries());
        builder.status(DeliveryStatus.VISIT_LATER);

        AttemptRequest request = builder.build();

        Intent intent = new Intent(this, AttemptDetailActivity.class);
        intent.putExtra("arg-attempt-request", request);

        startActivityForResult(intent, 0);

        tracker.logEvent("delivery success pressed", null);
    }

    /**
     * Unlike the other actions, undo keeps the screen open and does not refresh it here.
     */
    public void onUndoClicked(View v) {
        sdk.undoDeliveryAttemptForDeliveries(adapter.getSelectedDeliveries());
        tracker.logEvent("undo delivery attempt pressed", null);
    }

    /**
     * Only switches the buttons back to the unfinished set; nothing is sent to the SDK until one
     * of those actions is chosen.
     */
    public void onMakeAnotherAttemptClicked(View v) {
        actionsView.showUnfinishedActions();
        tracker.logEvent("make another attempt pressed", null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK with request code 0 are ignored; on success the extras must
        // hold the AttemptResult under arg-attempt-result.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            AttemptResult result = data.getExtras().getParcelable("arg-attempt-result");
            AttemptDetailActivity.reportAttempt(sdk, result);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so whatever it prepares is in place before the activity is
        // created.
        AppBootstrap.prepareActivity(this);
        super.onCreate(savedInstanceState);

        // The extras must carry both ids; they are forwarded unchanged to StopDetailActivity
        // below.
        Bundle extras = getIntent().getExtras();
        this.routeId = extras.getString("arg-route-id");
        this.waypointId = extras.getString("arg-waypoint-id");

        setContentView(R.layout.activity_delivery_list);

        this.waypointInfoView = (WaypointInfoView)findViewById(R.id.waypoint_header_view);
        this.notesCard = (TitledCard)findViewById(R.id.notes_card);
        this.sdk = Foxtrot.getRoutingInstance();

        // One listener serves both the info area and the time-window area, opening stop details
        // with the same extras this screen received.
        View.OnClickListener stopDetail = (View view) -> {
            Intent intent = new Intent(DeliveryListActivity.this, StopDetailActivity.class);
            intent.putExtras(getIntent().getExtras());
            startActivity(intent);
            tracker.logEvent("stop details pressed", null);
        };

        this.waypointInfoView.setWaypointInfoClickListener(stopDetail);
        this.waypointInfoView.setTimeWindowClickListener(stopDetail);

        this.actionsView = (DeliveryActionsView)findViewById(R.id.delivery_actions);
        // Whether visit-later is offered comes from the shared state, not from the waypoint.
        this.actionsView.setVisitLaterVisible(AppBootstrap.isVisitLaterEnabled(state));

        NoScrollListView deliveriesList = (NoScrollListView) findViewById(R.id.deliveries_list);
        this.coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator_delivery);

        {
            DeliveryActionsView v = this.actionsView;

            v.setSuccessClickListener(this::onDeliverySuccessClicked);
            v.setFailureClickListener(this::onDeliveryFailureClicked);
            v.setVisitLaterClickListener(this::onVisitLaterClicked);
            v.setUndoClickListener(this::onUndoClicked);
            v.setMakeAnotherDeliveryClickListener(this::onMakeAnotherAttemptClicked);
        }

        // The adapter starts empty; it is only filled when refreshWaypoint handles a matching
        // route.
        this.adapter = new DeliveryReadOnlyAdapter(this, R.layout.delivery_checklist_item, Collections.emptySet());
        deliveriesList.setAdapter(this.adapter);
    }

    @Override
    protected void onDestroy() {
        // The listener is also unregistered in onPause; this repeats it when the activity is
        // destroyed.
        if (this.routeListener != null)
            this.sdk.unregisterRouteStateListener(this.routeListener);

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.routeListener != null)
            this.sdk.unregisterRouteStateListener(this.routeListener);

        // Resetting here makes the first callback after the next onResume fill the screen
        // silently.
        this.routeInitialized = false;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Registration here pairs with the unregister in onPause, so callbacks only arrive while
        // the screen is in the foreground.
        this.sdk.registerRouteStateListener(this.routeListener);
    }

    /**
     * Only the first delivery decides which buttons show; an empty collection makes Iterators.get
     * throw IndexOutOfBoundsException.
     */
    public void updateActionButtons(Collection<OptimizedDelivery> deliveries) {
        if (DeliveryUtils.isComplete(Iterators.get(deliveries.iterator(), 0)))
            this.actionsView.showFinishedActions();
        else
            this.actionsView.showUnfinishedActions();
    }
}
