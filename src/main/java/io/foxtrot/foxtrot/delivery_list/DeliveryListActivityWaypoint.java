/*
 * Keeps one waypoint's screen in step with the routing SDK and turns button presses into delivery
 * attempts. onCreate reads the route and waypoint ids from the intent, builds the views and
 * registers a route listener. Every route callback goes through updateRoute, which looks the
 * waypoint up by id in the new route, closes the screen when the route or waypoint is gone, and
 * otherwise redraws the info view, the undo control and the colours and buttons for the latest
 * attempt's status. Success and undo go straight to the SDK, while failure and visit later open
 * AttemptDetailActivity with request code 0 and report its result in onActivityResult.
 */
package io.foxtrot.foxtrot.delivery_list;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.shared.util.AppBootstrap;
import dagger.android.AndroidInjection;
import io.foxtrot.deps.annimon.stream.Stream;

import com.google.common.base.Optional;
import com.google.common.base.Strings;

import io.foxtrot.android.sdk.FoxtrotSDK;
import io.foxtrot.android.sdk.state.RouteChangeInfo;
import io.foxtrot.android.sdk.state.RouteStateListener;
import io.foxtrot.common.core.models.route.DeliveryAttempt;
import io.foxtrot.common.core.models.route.DeliveryStatus;
import io.foxtrot.common.core.models.route.OptimizedDelivery;
import io.foxtrot.common.core.models.route.OptimizedDeliveryAttempt;
import io.foxtrot.common.core.models.route.OptimizedRoute;
import io.foxtrot.common.core.models.route.OptimizedWaypoint;
import io.foxtrot.foxtrot.Foxtrot;
import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.activities.GuardedActivity;
import io.foxtrot.foxtrot.common.views.DeliveryStatusColors;
import io.foxtrot.foxtrot.common.views.TitledCard;
import io.foxtrot.foxtrot.delivery.RouteUtils;
import io.foxtrot.foxtrot.delivery.WaypointUtils;
import io.foxtrot.foxtrot.delivery_list.attempt.AttemptDetailActivity;
import io.foxtrot.foxtrot.delivery_list.attempt.models.AttemptRequest;
import io.foxtrot.foxtrot.delivery_list.attempt.models.AttemptResult;
import io.foxtrot.foxtrot.delivery_list.views.WaypointInfoView;
import io.foxtrot.foxtrot.route.StopDetailActivity;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.joda.time.DateTime;

/**
 * Shows the details of a single waypoint of a route and lets the user record delivery attempts for it.
 */
public class DeliveryListActivityWaypoint extends GuardedActivity {

    /**
     * Package-visible, like waypoint, because NavigationClickListener reads it to anchor its
     * snackbar.
     */
    CoordinatorLayout coordinatorLayout;
    private TitledCard notesCard;
    private WaypointInfoView waypointInfoView;
    /**
     * Latest copy of the shown waypoint, replaced on each updateRoute that finds it; it stays null
     * until then, and the failure and visit-later handlers dereference it.
     */
    OptimizedWaypoint waypoint;
    private OptimizedRoute route;
    /**
     * updateRoute matches routes and waypoints by these ids rather than by object identity, so
     * fresh route objects from the SDK still resolve to this screen.
     */
    private String waypointId;
    private String routeId;
    private FoxtrotSDK foxtrotSdk;
    /**
     * False until the first onRouteChanged completes, which keeps the first route callback from
     * showing a change snackbar.
     */
    private boolean routeChanged = false;
    /**
     * All SDK route events funnel into updateRoute.
     */
    private RouteStateListener routeStateListener = new RouteStateListener() {
        @NonNull
        @Override
        public Handler getHandler() {
            // A new main-looper handler is built on each call; updateRoute touches views, which
            // Android allows only on the main thread.
            return new Handler(Looper.getMainLooper());
        }

        @Override
        public void onAllRoutesFinished() {
            // With no route left, updateRoute(null) closes the screen.
            updateRoute(null);
        }

        @Override
        public void onRouteChanged(OptimizedRoute route, EnumSet<RouteChangeInfo> changeInfo) {
            // Order matters: handleRouteChange reads routeChanged before it is set, so only the
            // second and later changes produce a snackbar.
            handleRouteChange(changeInfo);
            routeChanged = true;
            updateRoute(route);
        }
    };

    /**
     * Shows at most one snackbar, chosen by priority: a new route beats a sequence change, which
     * beats ETA changes, and any other change info shows nothing. Example:
     * {WAYPOINT_SEQUENCE_CHANGED, ROUTE_ETAS_CHANGED} shows only the sequence message.
     */
    private void handleRouteChange(EnumSet<RouteChangeInfo> changeInfo) {
        if (routeChanged) {
            if (changeInfo.contains(RouteChangeInfo.NEW_ROUTE)) {
                AppBootstrap.showSnackbar(getString(R.string.route_changed), coordinatorLayout);
            } else if (changeInfo.contains(RouteChangeInfo.WAYPOINT_SEQUENCE_CHANGED)) {
                AppBootstrap.showSnackbar(getString(R.string.waypoint_sequence_changed), coordinatorLayout);
            } else if (changeInfo.contains(RouteChangeInfo.ROUTE_ETAS_CHANGED)) {
                AppBootstrap.showSnackbar(getString(R.string.etas_changed), coordinatorLayout);
            }
        }
    }

    /**
     * Null means no route remains, and a different id means the shown route was replaced; either
     * way the screen closes instead of showing stale data.
     */
    private void updateRoute(OptimizedRoute updatedRoute) {
        if (updatedRoute == null || !updatedRoute.getId().equals(routeId)) {
            finish();
        } else {
            // Search for the waypoint
            OptimizedWaypoint matchingWaypoint = null;
            // Linear search by id; the first match wins.
            for (OptimizedWaypoint currentWaypoint : updatedRoute.getWaypoints()) {
                if (currentWaypoint.getId().equals(waypointId)) {
                    matchingWaypoint = currentWaypoint;
                    break;
                }
            }

            // The waypoint is no longer in the route, so the screen closes.
            if (matchingWaypoint == null) {
                finish();
            } else {
                waypoint = matchingWaypoint;
                route = updatedRoute;

                waypointInfoView.setWaypointData(waypoint);

                // The navigation action appears only for a customer location when navigation is
                // enabled in state; otherwise it is hidden explicitly so an earlier update cannot
                // leave it showing.
                if (WaypointUtils.isCustomerLocation(waypoint, updatedRoute) && AppBootstrap.isNavigationEnabled(state)) {
                    waypointInfoView.setNavigationVisibile(true);
                    waypointInfoView.setNavigationClickListener(new NavigationClickListener(this));
                } else {
                    waypointInfoView.setNavigationVisibile(false);
                }

                List<OptimizedWaypoint> waypoints = updatedRoute.getWaypoints();
                Optional<OptimizedDeliveryAttempt> attemptO = WaypointUtils.getLatestAttempt(waypoint);

                // Undo is only offered when the next waypoint has no attempt yet
                boolean showUndoButton = attemptO.isPresent();
                // Undo needs an attempt on this waypoint. The last waypoint has no next one, so it
                // keeps undo whenever it has an attempt. Example: with waypoints [A, B, C] and B
                // shown with an attempt, indexOf gives 1, plus 1 is 2, so C is checked and undo is
                // hidden if C has an attempt.
                if (showUndoButton && waypoint.equals(waypoints.get(waypoints.size() - 1))) {
                    showUndoButton = true;
                } else if (showUndoButton) {
                    int waypointIndex = waypoints.indexOf(waypoint) + 1;
                    showUndoButton = !WaypointUtils.getLatestAttempt(waypoints.get(waypointIndex)).isPresent();
                }
                int undoButtonVisibility = showUndoButton ? View.VISIBLE : View.GONE;
                findViewById(R.id.delivery_undo).setVisibility(undoButtonVisibility);

                // With no attempt the screen is reset to the unvisited layout: white background,
                // attempt buttons shown, and the notes card and undo/edit row hidden. The early
                // return skips the status switch.
                if (!attemptO.isPresent()) {
                    WaypointInfoView.DeliveryState.UNVISITED.showWaypointInfo(waypointInfoView, null);
                    findViewById(android.R.id.content).setBackgroundColor(0xffffffff);
                    findViewById(R.id.delivery_buttons).setVisibility(View.VISIBLE);
                    findViewById(R.id.delivery_make_another_attempt).setVisibility(View.GONE);
                    hideNotesCard();
                    findViewById(R.id.undo_edit_buttons).setVisibility(View.GONE);
                    return;
                }

                // Shown for every attempt status, then hidden again in the reattempt case.
                findViewById(R.id.undo_edit_buttons).setVisibility(View.VISIBLE);
                // The same views are reused across updates, so each case sets the background, the
                // attempt buttons, the make-another-attempt button and the notes card. A status
                // with no case leaves them as before, apart from the undo/edit row.
                switch (attemptO.get().getStatus()) {
                    case SUCCESSFUL: {
                        WaypointInfoView.DeliveryState deliveryState = WaypointInfoView.DeliveryState.SUCCESS;
                        // Calling get() requires a latest timestamp whenever a latest attempt
                        // exists; an absent value throws.
                        DateTime time = WaypointUtils.getLatestTimestamp(waypoint).get();

                        deliveryState.showWaypointInfo(waypointInfoView, time);
                        findViewById(android.R.id.content).setBackgroundColor(DeliveryStatusColors.getStatusBackgroundColor(this, DeliveryStatus.SUCCESSFUL));
                        findViewById(R.id.delivery_buttons).setVisibility(View.GONE);
                        findViewById(R.id.delivery_make_another_attempt).setVisibility(View.VISIBLE);
                        hideNotesCard();
                        break;
                    }
                    case VISIT_LATER: {
                        WaypointInfoView.DeliveryState deliveryState = WaypointInfoView.DeliveryState.VISIT_LATER;
                        DateTime time = WaypointUtils.getLatestTimestamp(waypoint).get();

                        deliveryState.showWaypointInfo(waypointInfoView, time);
                        findViewById(android.R.id.content).setBackgroundColor(DeliveryStatusColors.getStatusBackgroundColor(this, DeliveryStatus.VISIT_LATER));
                        findViewById(R.id.delivery_buttons).setVisibility(View.GONE);
                        findViewById(R.id.delivery_make_another_attempt).setVisibility(View.VISIBLE);
                        hideNotesCard();
                        break;
                    }
                    // A reattempt is shown like an open stop: the attempt buttons come back, and
                    // the make-another-attempt and undo/edit rows are hidden.
                    case AUTHORIZE_REATTEMPT: {
                        WaypointInfoView.DeliveryState deliveryState = WaypointInfoView.DeliveryState.REATTEMPT;
                        DateTime time = WaypointUtils.getLatestTimestamp(waypoint).get();

                        deliveryState.showWaypointInfo(waypointInfoView, time);
                        findViewById(android.R.id.content).setBackgroundColor(0xffffffff);
                        findViewById(R.id.delivery_buttons).setVisibility(View.VISIBLE);
                        findViewById(R.id.delivery_make_another_attempt).setVisibility(View.GONE);
                        findViewById(R.id.undo_edit_buttons).setVisibility(View.GONE);
                        String notes = WaypointUtils.getLatestAttempt(waypoint).get().getNotes();
                        // The card is hidden only when both the notes and the time windows are
                        // empty; otherwise each text is set only when its own source is non-empty.
                        if (Strings.isNullOrEmpty(notes) && waypoint.getTimeWindows().isEmpty()) {
                            notesCard.setVisibility(View.GONE);
                        } else {
                            notesCard.setVisibility(View.VISIBLE);

                            if (!Strings.isNullOrEmpty(notes)) {
                                notesCard.setTopText(notes);
                            }

                            if (!waypoint.getTimeWindows().isEmpty()) {
                                notesCard.setBottomText(RouteUtils.formatTimeWindows(this, waypoint.getTimeWindows()));
                            }
                        }
                        break;
                    }
                    case FAILED: {
                        WaypointInfoView.DeliveryState deliveryState = WaypointInfoView.DeliveryState.FAILURE;
                        DateTime time = WaypointUtils.getLatestTimestamp(waypoint).get();

                        deliveryState.showWaypointInfo(waypointInfoView, time);
                        findViewById(android.R.id.content).setBackgroundColor(DeliveryStatusColors.getStatusBackgroundColor(this, DeliveryStatus.FAILED));
                        findViewById(R.id.delivery_buttons).setVisibility(View.GONE);
                        findViewById(R.id.delivery_make_another_attempt).setVisibility(View.VISIBLE);
                        hideNotesCard();
                        break;
                    }
                }
            }
        }
    }

    private void hideNotesCard() {
        notesCard.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled detail screen records nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Request code 0 is the one used by onFailedPressed and onVisitLaterPressed.
            case 0:
                Bundle extras = data.getExtras();
                // data and its extras are dereferenced without checks, so an OK result must carry
                // them.
                AttemptResult attemptResult = extras.getParcelable("arg-attempt-result");

                AttemptDetailActivity.reportAttempt(foxtrotSdk, attemptResult);

                // The screen closes right after reporting, without waiting for a route update.
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Dagger Android injection runs before super.onCreate, as that library requires.
        AndroidInjection.inject(this);

        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        // Both ids must be in the launching intent's extras; a missing bundle throws here.
        routeId = extras.getString("arg-route-id");
        waypointId = extras.getString("arg-waypoint-id");

        setContentView(R.layout.activity_delivery_list_waypoint);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator_delivery);
        notesCard = (TitledCard) findViewById(R.id.notes_card);
        waypointInfoView = (WaypointInfoView) findViewById(R.id.waypoint_info_view);

        // The visit-later button is shown only when that feature is enabled in state.
        findViewById(R.id.delivery_visit_later).setVisibility(AppBootstrap.isVisitLaterEnabled(state) ? View.VISIBLE : View.GONE);

        this.foxtrotSdk = Foxtrot.getRoutingInstance();
        // Registered once per activity instance and removed in onDestroy.
        foxtrotSdk.registerRouteStateListener(routeStateListener);

        View.OnClickListener stopDetailListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DeliveryListActivityWaypoint.this, StopDetailActivity.class);
                // The stop detail screen receives the same extras, including the route and
                // waypoint ids.
                intent.putExtras(getIntent().getExtras());
                startActivity(intent);
                tracker.logEvent("stop details pressed", null);
            }
        };

        waypointInfoView.setTimeWindowClickListener(stopDetailListener);
        waypointInfoView.setWaypointInfoClickListener(stopDetailListener);
        waypointInfoView.setWaypointInfoButtonVisible(AppBootstrap.isNavigationEnabled(state));
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate so the SDK no longer calls into a destroyed
        // activity.
        if (routeStateListener != null) {
            foxtrotSdk.unregisterRouteStateListener(routeStateListener);
        }
        super.onDestroy();
    }

    public void onFailedPressed(View v) {
        // Collects the ids of every delivery at this waypoint into an immutable set, so one
        // attempt covers all of them; duplicate ids collapse.
        Set<String> waypointIds = Stream.of(waypoint.getDeliveries()).map(OptimizedDelivery::getId).collect(RouteUtils.toImmutableSetCollector());

        AttemptRequest attemptRequest = new AttemptRequest.Builder()
                .deliveryIds(waypointIds)
                .status(DeliveryStatus.FAILED)
                .build();

        Intent intent = new Intent(this, AttemptDetailActivity.class);
        intent.putExtra("arg-attempt-request", attemptRequest);

        // The result returns through onActivityResult with request code 0.
        startActivityForResult(intent, 0);
        tracker.logEvent("delivery success pressed", null);
    }

    /**
     * Only switches the layout back to the attempt buttons; nothing reaches the SDK until one of
     * them is pressed.
     */
    public void onMakeAnotherDeliveryPressed(View v) {
        findViewById(R.id.delivery_buttons).setVisibility(View.VISIBLE);
        findViewById(R.id.delivery_make_another_attempt).setVisibility(View.GONE);
        findViewById(R.id.undo_edit_buttons).setVisibility(View.GONE);
    }

    public void onSuccessPressed(View v) {
        // Success needs no detail screen: an attempt carrying only the status is recorded for the
        // waypoint id, and the screen closes.
        DeliveryAttempt deliveryAttempt = DeliveryAttempt.builder().setStatus(DeliveryStatus.SUCCESSFUL).build();
        foxtrotSdk.addDeliveryAttempt(waypointId, deliveryAttempt);
        tracker.logEvent("delivery success pressed", null);
        finish();
    }

    public void onUndoPressed(View v) {
        // The activity stays open, and this method changes no views; the screen is redrawn only if
        // a later route callback reaches updateRoute.
        foxtrotSdk.undoDeliveryAttempt(waypointId);
        tracker.logEvent("undo delivery attempt pressed", null);
    }

    public void onVisitLaterPressed(View v) {
        // Same flow as onFailedPressed, with VISIT_LATER as the status.
        Set<String> waypointIds = Stream.of(waypoint.getDeliveries()).map(OptimizedDelivery::getId).collect(RouteUtils.toImmutableSetCollector());

        AttemptRequest attemptRequest = new AttemptRequest.Builder()
                .deliveryIds(waypointIds)
                .status(DeliveryStatus.VISIT_LATER)
                .build();

        Intent intent = new Intent(this, AttemptDetailActivity.class);
        intent.putExtra("arg-attempt-request", attemptRequest);

        startActivityForResult(intent, 0);
        tracker.logEvent("delivery success pressed", null);
    }
}
