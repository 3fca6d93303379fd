/*
 * Shows one waypoint of a route as two checklists, unfinished and finished deliveries, and records
 * delivery attempts for the checked items. onCreate reads the route and waypoint ids from the
 * intent extras, builds the views and empty adapters, and registers a route listener with the SDK.
 * Each route the listener receives goes through bindRoute, which finds the waypoint, sets the
 * header and notes state, works out remaining quantities into attemptsByDeliveryId and refills the
 * adapters. The action buttons read the checked items and that shared map: success is sent
 * straight to the SDK, while failure and visit-later go through AttemptDetailActivity with request
 * code 0 and are reported in onActivityResult.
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

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.common.base.Optional;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;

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
import io.foxtrot.foxtrot.common.views.TitledCard;
import io.foxtrot.foxtrot.delivery.DeliveryUtils;
import io.foxtrot.foxtrot.delivery.RouteUtils;
import io.foxtrot.foxtrot.delivery.WaypointUtils;
import io.foxtrot.foxtrot.delivery_list.attempt.AttemptDetailActivity;
import io.foxtrot.foxtrot.delivery_list.attempt.models.AttemptRequest;
import io.foxtrot.foxtrot.delivery_list.attempt.models.AttemptResult;
import io.foxtrot.foxtrot.delivery_list.partial_deliveries.views.DeliveryItemListView;
import io.foxtrot.foxtrot.delivery_list.views.DeliveryActionsView;
import io.foxtrot.foxtrot.delivery_list.views.WaypointInfoView;
import io.foxtrot.foxtrot.delivery_list.views.adapters.DeliveryChecklistAdapter;
import io.foxtrot.foxtrot.delivery_list.views.adapters.DeliveryStatusAdapter;
import io.foxtrot.foxtrot.models.checklist.Quantity;
import io.foxtrot.foxtrot.route.StopDetailActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DeliveryListActivityPartial extends GuardedActivity {

    private WaypointInfoView waypointInfoView;
    private TitledCard notesCard;
    private DeliveryItemListView finishedDeliveriesList;
    private DeliveryItemListView unfinishedDeliveriesList;
    private View unfinishedHeader;
    private View finishedHeader;
    private DeliveryActionsView actionsView;
    private CoordinatorLayout coordinatorLayout;
    private DeliveryStatusAdapter finishedAdapter;
    private DeliveryChecklistAdapter unfinishedAdapter;
    private String waypointId;
    private String routeId;
    private OptimizedWaypoint selectedWaypoint;
    private OptimizedRoute route;

    private FoxtrotSDK foxtrotSdk;

    /**
     * False until the first route callback, so the route that arrives right after registering
     * binds silently and only later changes show a snackbar.
     */
    private boolean routeInitialized = false;

    /**
     * Per-delivery quantities keyed by delivery id, written in bindRoute and shared with both
     * adapters. It is read by the quantity listener, the action handlers and finishIfComplete, so
     * those lookups need bindRoute to have put an entry for each id first.
     */
    private HashMap<String, Quantity> attemptsByDeliveryId;

    private RouteStateListener routeStateListener = new RouteStateListener() {

        @Override
        @NonNull
        public Handler getHandler() {
            // Returns a handler bound to the main looper, so callbacks posted through it run on
            // the UI thread, where bindRoute touches views.
            return new Handler(Looper.getMainLooper());
        }

        // The message is chosen before binding; if bindRoute finishes the activity, the snackbar
        // has still been requested.
        @Override
        public void onRouteChanged(OptimizedRoute route, EnumSet<RouteChangeInfo> info) {
            showRouteChangeMessage(info);
            bindRoute(route);
        }

        // Picks one message by priority: new route, then sequence change, then ETA change, then a
        // generic update. For example, a set holding both WAYPOINT_SEQUENCE_CHANGED and
        // ROUTE_ETAS_CHANGED shows only the sequence message. The first call only sets
        // routeInitialized.
        private void showRouteChangeMessage(EnumSet<RouteChangeInfo> info) {
            if (routeInitialized) {
                if (info.contains(RouteChangeInfo.NEW_ROUTE)) {
                    AppBootstrap.showSnackbar(getString(R.string.route_changed), coordinatorLayout);
                } else if (info.contains(RouteChangeInfo.WAYPOINT_SEQUENCE_CHANGED)) {
                    AppBootstrap.showSnackbar(getString(R.string.waypoint_sequence_changed), coordinatorLayout);
                } else if (info.contains(RouteChangeInfo.ROUTE_ETAS_CHANGED)) {
                    AppBootstrap.showSnackbar(getString(R.string.etas_changed), coordinatorLayout);
                } else {
                    AppBootstrap.showSnackbar(getString(R.string.your_route_has_been_updated), coordinatorLayout);
                }
            } else {
                routeInitialized = true;
            }
        }


        @Override
        public void onAllRoutesFinished() {
            // A null route fails the first check in bindRoute, which closes this screen.
            bindRoute(null);
        }
    };

    /**
     * Request code 0 is used by both the failure and the visit-later launches. The result parcel
     * under "arg-attempt-result" is handed to AttemptDetailActivity.reportAttempt before the
     * completion check.
     */
    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 0) {
            AttemptResult result = data.getExtras().getParcelable("arg-attempt-result");
            AttemptDetailActivity.reportAttempt(foxtrotSdk, result);
            finishIfComplete();
        }
    }

    /**
     * Finishes when every entry's total equals its initial quantity, and otherwise clears the
     * selection and hides the actions. An empty map counts as complete, so a waypoint with no
     * deliveries closes here.
     */
    private void finishIfComplete() {
        boolean allComplete = true;
        for (String id : attemptsByDeliveryId.keySet()) {
            Quantity quantity = attemptsByDeliveryId.get(id);
            if (quantity.getTotal() != quantity.getInitial()) {
                allComplete = false;
                break;
            }
        }
        if (allComplete) {
            finish();
        } else {
            resetDeliveryState();
        }
    }


    /**
     * Union of checked items from both lists; the set collapses a delivery that appears in both
     * lists and is checked in both.
     */
    private Set<OptimizedDelivery> getAllDeliveries() {
        return ImmutableSet.<OptimizedDelivery>builder()
                .addAll(unfinishedAdapter.getCheckedItems())
                .addAll(finishedAdapter.getCheckedItems())
                .build();
    }

    /**
     * Same union as getAllDeliveries but as ids, used as keys into attemptsByDeliveryId.
     */
    private Set<String> getAllDeliveryIds() {
        Set<String> ids = new HashSet<>();

        for (OptimizedDelivery delivery: unfinishedAdapter.getCheckedItems()) {
            ids.add(delivery.getId());
        }
        for (OptimizedDelivery delivery: finishedAdapter.getCheckedItems()) {
            ids.add(delivery.getId());
        }

        return ImmutableSet.copyOf(ids);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, as Dagger's Android integration expects for
        // activities.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        // These two ids are what bindRoute matches against each incoming route and its waypoints.
        routeId = extras.getString("arg-route-id");
        waypointId = extras.getString("arg-waypoint-id");

        setContentView(R.layout.activity_delivery_list_partial);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator_delivery);

        waypointInfoView = (WaypointInfoView) findViewById(R.id.waypoint_header_view);
        notesCard = (TitledCard) findViewById(R.id.notes_card);
        foxtrotSdk = Foxtrot.getRoutingInstance();
        // Registered here and unregistered in onDestroy; routes then reach bindRoute through the
        // listener.
        foxtrotSdk.registerRouteStateListener(routeStateListener);

        // Forwards this screen's own extras unchanged, so the stop detail screen gets the same
        // route and waypoint ids.
        View.OnClickListener showStopInfo = v -> {
            Intent intent = new Intent(this, StopDetailActivity.class);
            Bundle extras1 = getIntent().getExtras();
            intent.putExtras(extras1);
            startActivity(intent);
            tracker.logEvent("stop details pressed", null);
        };

        // The info button is shown only when AppBootstrap.isNavigationEnabled(state) is true; both
        // click listeners are set either way.
        boolean isBatchEnabled = AppBootstrap.isNavigationEnabled(state);

        waypointInfoView.setWaypointInfoButtonVisible(isBatchEnabled);
        waypointInfoView.setWaypointInfoClickListener(showStopInfo);
        waypointInfoView.setTimeWindowClickListener(showStopInfo);

        finishedDeliveriesList = (DeliveryItemListView) findViewById(R.id.finished_deliveries_list);
        unfinishedDeliveriesList = (DeliveryItemListView) findViewById(R.id.unfinished_deliveries_list);
        actionsView = (DeliveryActionsView) findViewById(R.id.delivery_actions_partial);

        finishedHeader = findViewById(R.id.finished_header);
        // Acts as a toggle: with nothing checked it selects all, otherwise it clears all.
        finishedHeader.setOnClickListener(v -> finishedAdapter.selectAll(finishedAdapter.getCheckedCount() == 0));

        unfinishedHeader = findViewById(R.id.unfinished_header);
        unfinishedHeader.setOnClickListener(v -> unfinishedAdapter.selectAll(unfinishedAdapter.getCheckedCount() == 0));

        // Created before the adapters and listeners that read it are set up.
        attemptsByDeliveryId = new HashMap<>();

        boolean allowTimeWindowBypass = AppBootstrap.isVisitLaterEnabled(state);

        actionsView.setVisitLaterVisible(allowTimeWindowBypass);
        actionsView.setSuccessClickListener(this::onSuccessClicked);
        actionsView.setFailureClickListener(this::onFailureClicked);
        actionsView.setVisitLaterClickListener(this::onVisitLaterClicked);
        actionsView.setUndoClickListener(this::onUndoClicked);
        actionsView.setMakeAnotherDeliveryClickListener(this::onMakeAnotherClicked);

        // Both adapters start empty; bindRoute fills them once a route arrives.
        unfinishedAdapter = new DeliveryChecklistAdapter(this,
                R.layout.delivery_checklist_item,
                Collections.emptySet());

        unfinishedDeliveriesList.setAdapter(unfinishedAdapter);

        finishedAdapter = new DeliveryStatusAdapter(this,
                R.layout.delivery_checklist_item,
                Collections.emptySet());

        finishedDeliveriesList.setAdapter(finishedAdapter);

        // Keeps the two lists mutually exclusive: checking any unfinished item disables the
        // finished list and header, and clearing them re-enables both.
        unfinishedAdapter.addCheckedListener(count -> {
            if (count > 0) {
                actionsView.showUnfinishedActions();
                finishedDeliveriesList.setAllEnabled(false);
                setFinishedHeaderEnabled(false);
            } else {
                finishedDeliveriesList.setAllEnabled(true);
                setFinishedHeaderEnabled(true);
                if (unfinishedAdapter.getCheckedCount() < 1) {
                    actionsView.fadeOutActions();
                }
            }
        });

        // Copies the edited quantity into the shared map; it relies on bindRoute having put an
        // entry for this id.
        unfinishedAdapter.addQuantityListener((id, value) -> attemptsByDeliveryId.get(id).setCurrent(value));

        // Mirror of the unfinished listener. The actions fade only when the unfinished list has
        // nothing checked either.
        finishedAdapter.addCheckedListener(count -> {
            if (count > 0) {
                actionsView.showFinishedActions();
                unfinishedDeliveriesList.setAllEnabled(false);
                setUnfinishedHeaderEnabled(false);
            } else {
                unfinishedDeliveriesList.setAllEnabled(true);
                setUnfinishedHeaderEnabled(true);
                if (unfinishedAdapter.getCheckedCount() < 1) {
                    actionsView.fadeOutActions();
                }
            }

        });

    }

    @Override
    protected void onDestroy() {
        if (routeStateListener != null) {
            foxtrotSdk.unregisterRouteStateListener(routeStateListener);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Show the actions again for deliveries that are still checked.
        if ((unfinishedAdapter.getCheckedCount() != 0) || (finishedAdapter.getCheckedCount() != 0)) {
            if (unfinishedAdapter.getCheckedCount() > 0) {
                actionsView.showUnfinishedActions();
            } else {
                actionsView.showFinishedActions();
            }
        }

        final View scrollView = findViewById(R.id.delivery_scrollables);
        // Resets the scroll position to the top on every resume.
        scrollView.setScrollY(0);

    }

    private void bindRoute(OptimizedRoute newRoute) {
        // Closes the screen when all routes are finished (null) or the route is not the one in the
        // extras.
        if (newRoute == null || !newRoute.getId().equals(routeId)) {
            finish();
            return;
        }

        boolean currentRouteFound = false;
        // Stops at the first waypoint whose id matches; if none matches, the screen closes.
        for (OptimizedWaypoint toMatch : newRoute.getWaypoints()) {
            if (toMatch.getId().equals(waypointId)) {
                selectedWaypoint = toMatch;
                currentRouteFound = true;
                break;
            }
        }

        if (!currentRouteFound) {
            finish();
            return;
        }

        route = newRoute;

        CollapsingToolbarLayout mainCollapsing =
                (CollapsingToolbarLayout)findViewById(R.id.main_collapsing);
        mainCollapsing.setTitle(selectedWaypoint.getName());

        waypointInfoView.setWaypointData(selectedWaypoint);

        // Only support navigation to customer locations.
        if (WaypointUtils.isCustomerLocation(selectedWaypoint, newRoute)) {
            waypointInfoView.setNavigationVisibile(true);
            waypointInfoView.setNavigationClickListener(v -> {
                Optional<Intent> intentOpt = RouteUtils.createNavigationIntent(
                        selectedWaypoint,
                        DeliveryListActivityPartial.this);

                if (intentOpt.isPresent()) {
                    startActivity(intentOpt.get());
                } else {
                    actionsView.fadeOutActions();

                    AppBootstrap.showSnackbar(
                            getString(R.string.no_navigation_apps),
                            coordinatorLayout);
                }

                tracker.logEvent("delivery screen nav pressed", null);
            });
        } else {
            waypointInfoView.setNavigationVisibile(false);
        }

        // Check to see if there is an in-progress delivery. If so, reload the UI for that
        // delivery. If not, then this is an unvisited delivery.
        if (!WaypointUtils.getLatestAttempt(selectedWaypoint).isPresent()) {
            waypointInfoView.showWaypointInfo(WaypointInfoView.DeliveryState.UNVISITED, null);
            hideNotesCard();
        } else {
            // NOTE: Order is important here! A reattempt is checked before visit later.
            if (WaypointUtils.hasIncompleteDelivery(selectedWaypoint)) {
                if (WaypointUtils.hasDeliveryWithStatus(selectedWaypoint, DeliveryStatus.AUTHORIZE_REATTEMPT)) {
                    // Show an "in progress" state.
                    waypointInfoView.showWaypointInfo(WaypointInfoView.DeliveryState.REATTEMPT,
                            WaypointUtils.getLatestTimestamp(selectedWaypoint).get());
                } else if (WaypointUtils.hasDeliveryWithStatus(selectedWaypoint, DeliveryStatus.VISIT_LATER)) {
                    // Show a "visit later" state
                    waypointInfoView.showWaypointInfo(WaypointInfoView.DeliveryState.VISIT_LATER,
                            WaypointUtils.getLatestTimestamp(selectedWaypoint).get());
                    hideNotesCard();
                }
            } else {
                if (WaypointUtils.hasDeliveryWithStatus(selectedWaypoint, DeliveryStatus.FAILED)) {
                    waypointInfoView.showWaypointInfo(WaypointInfoView.DeliveryState.FAILURE,
                            WaypointUtils.getLatestTimestamp(selectedWaypoint).get());
                    hideNotesCard();
                }

                if (WaypointUtils.hasDeliveryWithStatus(selectedWaypoint, DeliveryStatus.SUCCESSFUL)) {
                    waypointInfoView.showWaypointInfo(WaypointInfoView.DeliveryState.SUCCESS,
                            WaypointUtils.getLatestTimestamp(selectedWaypoint).get());
                    hideNotesCard();
                }
            }

            // If we were awaiting a reattempt on the package, see if we have a notes and/or time
            // constraints to display.
            if (WaypointUtils.hasDeliveryWithStatus(selectedWaypoint, DeliveryStatus.AUTHORIZE_REATTEMPT)) {
                String notes = WaypointUtils.getLatestAttempt(selectedWaypoint).get().getNotes();

                if (Strings.isNullOrEmpty(notes) && selectedWaypoint.getTimeWindows().isEmpty()) {
                    notesCard.setVisibility(View.GONE);
                } else {
                    notesCard.setVisibility(View.VISIBLE);

                    if (!Strings.isNullOrEmpty(notes)) {
                        notesCard.setTopText(notes);
                    }

                    if (!selectedWaypoint.getTimeWindows().isEmpty()) {
                        notesCard.setBottomText(RouteUtils.formatTimeWindows(this,
                                selectedWaypoint.getTimeWindows()));
                    }
                }
            }
        }

        // Add each delivery to the correct list based on whether it has been accounted for and
        // update our local quantity map with the remaining unaccounted for quantities.
        Set<OptimizedDelivery> finishedDeliveries = new HashSet<>();
        Set<OptimizedDelivery> unfinishedDeliveries = new HashSet<>();

        // Each delivery gets a fresh Quantity from its own quantity, replacing any earlier entry
        // under the same id.
        for (OptimizedDelivery delivery : selectedWaypoint.getDeliveries()) {
            Double initialQuantity = delivery.getQuantity();

            Quantity quantity = new Quantity(initialQuantity);

            // Find the quantity for this delivery that is currently being handled.
            double remainingAmount = 0d;

            // Walks the attempts in the order given by attemptTimestampOrdering. Successful and
            // failed amounts add up, and a reattempt takes back the failed amounts added since the
            // last reattempt. For example, FAILED 2, AUTHORIZE_REATTEMPT, SUCCESSFUL 3 gives 2,
            // then 0, then 3. A successful or failed attempt with no quantity stops the walk.
            ImmutableList<OptimizedDeliveryAttempt> sortedAttempts =
                    DeliveryUtils.attemptTimestampOrdering.immutableSortedCopy(delivery.getDeliveryAttempts());
            double repeatFailedCount = 0d;
            for (OptimizedDeliveryAttempt attempt : sortedAttempts) {
                Double attemptQuantity = attempt.getQuantity();

                if ((attempt.getStatus() == DeliveryStatus.SUCCESSFUL
                        || attempt.getStatus() == DeliveryStatus.FAILED)
                        && attemptQuantity == null) {
                    // A successful or failed attempt without a quantity ends the count.
                    break;
                }

                if (attempt.getStatus() == DeliveryStatus.SUCCESSFUL) {
                    remainingAmount += attemptQuantity;
                } else if (attempt.getStatus() == DeliveryStatus.FAILED) {
                    remainingAmount += attemptQuantity;
                    repeatFailedCount += attemptQuantity;
                } else if (attempt.getStatus() == DeliveryStatus.AUTHORIZE_REATTEMPT) {
                    remainingAmount -= repeatFailedCount;
                    repeatFailedCount = 0d;
                }
            }

            // The summed amount goes to Quantity.applyAmount before the entry is stored.
            quantity.applyAmount(remainingAmount);

            attemptsByDeliveryId.put(delivery.getId(), quantity);

            // If the package is complete, it goes in the finished list.
            if (DeliveryUtils.isComplete(delivery)) {
                finishedDeliveries.add(delivery);
            } else {
                // If the package has an attempt, but is NOT complete, it goes in the unfinished
                // list and in the finished list.
                boolean hasIntermediateAttempt = DeliveryUtils.sumQuantity(delivery) != 0d;
                if (hasIntermediateAttempt && !DeliveryUtils.isFullyAccounted(delivery)) {
                    unfinishedDeliveries.add(delivery);
                    finishedDeliveries.add(delivery);
                } else {
                    // If a package has no attempts, it has no entry in the finished list.
                    unfinishedDeliveries.add(delivery);
                }
            }
        }

        // Both adapters get the same map instance, so quantity edits in one are visible to the
        // other and to the action handlers.
        unfinishedAdapter.setChecklistItems(attemptsByDeliveryId);
        finishedAdapter.setChecklistItems(attemptsByDeliveryId);

        boolean shouldRefreshViews = false;

        // If we don't have data already, we should initialize.
        if (finishedAdapter.isEmpty() && unfinishedAdapter.isEmpty()) {
            shouldRefreshViews = true;
        } else {
            // Otherwise, we should only update our views if there is some sort of difference
            // in what is displayed.
            Set<OptimizedDelivery> finishedDiff =
                    Sets.symmetricDifference(finishedAdapter.getAllItems(), finishedDeliveries);
            Set<OptimizedDelivery> unfinishedDiff =
                    Sets.symmetricDifference(unfinishedAdapter.getAllItems(), unfinishedDeliveries);

            if (!finishedDiff.isEmpty() || !unfinishedDiff.isEmpty()) {
                shouldRefreshViews = true;
                resetDeliveryState();
            }
        }

        if (shouldRefreshViews) {
            unfinishedAdapter.clear();
            unfinishedAdapter.addAll(unfinishedDeliveries);
            unfinishedAdapter.notifyDataSetChanged();

            finishedAdapter.clear();
            finishedAdapter.addAll(finishedDeliveries);
            finishedAdapter.notifyDataSetChanged();

            // Each empty-state label is shown only when its list has no deliveries.
            findViewById(R.id.no_unfinished_deliveries).setVisibility(
                    unfinishedDeliveries.isEmpty() ? View.VISIBLE : View.INVISIBLE);
            findViewById(R.id.no_finished_deliveries).setVisibility(
                    finishedDeliveries.isEmpty() ? View.VISIBLE : View.INVISIBLE);

            // Re-enabling here lets setUnfinishedHeaderEnabled and setFinishedHeaderEnabled
            // disable whichever header has an empty list.
            setUnfinishedHeaderEnabled(true);
            setFinishedHeaderEnabled(true);
        }
    }

    private void hideNotesCard() {
        notesCard.setVisibility(View.GONE);
    }

    /**
     * An empty adapter forces the header off whatever is passed, so select-all can never act on an
     * empty list. Both the field and a fresh lookup of the same id are set.
     */
    private void setFinishedHeaderEnabled(boolean enabled) {
        if (!finishedAdapter.isEmpty()) {
            finishedHeader.setEnabled(enabled);
            findViewById(R.id.finished_header).setEnabled(enabled);
        } else {
            finishedHeader.setEnabled(false);
            findViewById(R.id.finished_header).setEnabled(false);
        }
    }

    /**
     * Same rule as setFinishedHeaderEnabled, for the unfinished header.
     */
    private void setUnfinishedHeaderEnabled(boolean enabled) {
        if (!unfinishedAdapter.isEmpty()) {
            unfinishedHeader.setEnabled(enabled);
            findViewById(R.id.unfinished_header).setEnabled(enabled);
        } else {
            unfinishedHeader.setEnabled(false);
            findViewById(R.id.unfinished_header).setEnabled(false);
        }
    }

    /**
     * Unchecks both lists, re-enables the headers subject to the empty-list rule, and hides the
     * action bar.
     */
    private void resetDeliveryState() {
        unfinishedAdapter.selectAll(false);
        finishedAdapter.selectAll(false);
        setUnfinishedHeaderEnabled(true);
        setFinishedHeaderEnabled(true);
        actionsView.fadeOutActions();
    }

    /**
     * Sends each checked id with its current quantity as a FAILED request. AttemptDetailActivity
     * collects the rest, and its result comes back under request code 0 to onActivityResult, which
     * reports it.
     */
    public void onFailureClicked(View v) {
        // Put together the intent, start the activity.
        HashMap<String, Double> quantities = new HashMap<>();
        for (String deliveryId: getAllDeliveryIds()) {
            quantities.put(deliveryId, attemptsByDeliveryId.get(deliveryId).getCurrent());
        }

        AttemptRequest.Builder attemptBuilder = new AttemptRequest.Builder();
        attemptBuilder.deliveryIds(getAllDeliveryIds());
        attemptBuilder.status(DeliveryStatus.FAILED);
        attemptBuilder.quantities(quantities);
        AttemptRequest request = attemptBuilder.build();

        Intent intent = new Intent(this, AttemptDetailActivity.class);
        intent.putExtra("arg-attempt-request", request);
        startActivityForResult(intent, 0);

        tracker.logEvent("delivery success pressed", null);
    }

    /**
     * Same as onFailureClicked but with VISIT_LATER status; the result is reported through
     * onActivityResult too.
     */
    public void onVisitLaterClicked(View v) {
        // Put together the intent, start the activity.
        HashMap<String, Double> quantities = new HashMap<>();
        for (String deliveryId: getAllDeliveryIds()) {
            quantities.put(deliveryId, attemptsByDeliveryId.get(deliveryId).getCurrent());
        }

        AttemptRequest.Builder attemptBuilder = new AttemptRequest.Builder();
        attemptBuilder.deliveryIds(getAllDeliveryIds());
        attemptBuilder.status(DeliveryStatus.VISIT_LATER);
        attemptBuilder.quantities(quantities);
        AttemptRequest request = attemptBuilder.build();

        Intent intent = new Intent(this, AttemptDetailActivity.class);
        intent.putExtra("arg-attempt-request", request);
        startActivityForResult(intent, 0);

        tracker.logEvent("delivery success pressed", null);
    }

    /**
     * Records success directly through the SDK, with no detail screen. Each checked delivery gets
     * one SUCCESSFUL attempt carrying its current quantity. Each local Quantity is settled before
     * finishIfComplete compares totals with initials, so that check uses the updated local map.
     */
    public void onSuccessClicked(View v) {
        HashMap<String, java.util.Collection<DeliveryAttempt>> attempts = new HashMap<>();
        for (OptimizedDelivery delivery : getAllDeliveries()) {
            Quantity quantity = attemptsByDeliveryId.get(delivery.getId());
            double quantityDouble = quantity.getCurrent();
            List<DeliveryAttempt> attemptList =
                    Arrays.asList(new DeliveryAttempt[]{DeliveryAttempt.builder()
                            .setStatus(DeliveryStatus.SUCCESSFUL)
                            .setQuantity(quantityDouble)
                            .build()});
            quantity.settle();
            attempts.put(delivery.getId(), attemptList);
        }

        foxtrotSdk.addDeliveryAttempts(attempts);
        tracker.logEvent("delivery success pressed", null);

        finishIfComplete();
    }

    /**
     * Undoes attempts for the checked deliveries through the SDK, then clears the selection and
     * hides the actions.
     */
    public void onUndoClicked(View v) {
        Set<String> deliveryIds = new HashSet<>();
        for (OptimizedDelivery delivery : getAllDeliveries()) {
            deliveryIds.add(delivery.getId());
        }

        foxtrotSdk.undoDeliveryAttemptForDeliveries(deliveryIds);

        resetDeliveryState();
        tracker.logEvent("undo delivery attempt pressed", null);
    }

    /**
     * Only switches the action bar to the unfinished actions; no attempt or quantity is changed.
     */
    public void onMakeAnotherClicked(View v) {
        actionsView.showUnfinishedActions();
        tracker.logEvent("make another attempt pressed", null);
    }
}
