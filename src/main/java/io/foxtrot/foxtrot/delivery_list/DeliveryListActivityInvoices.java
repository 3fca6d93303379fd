/*
 * Shows one waypoint of the current route with its invoices, and lets the driver record an outcome
 * for the selected items. Route and waypoint IDs come from intent extras. onResume registers a
 * route listener and requests the waypoint's invoices; the two asynchronous results fill the
 * waypoint and invoices fields, and updateContent fills the pager only once both are set.
 * applyRoute closes the screen when the route or the waypoint is gone. Success records attempts
 * directly, while failure and visit-later go through AttemptDetailActivity and return in
 * onActivityResult; each path finishes the screen once the recorded IDs cover every incomplete
 * delivery.
 */
package io.foxtrot.foxtrot.delivery_list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.shared.util.AppBootstrap;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.Optional;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Multimaps;
import com.google.common.collect.ImmutableListMultimap;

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
import io.foxtrot.foxtrot.accounting.AccountingUtils;
import io.foxtrot.foxtrot.accounting.ParseIntegerFunction;
import io.foxtrot.foxtrot.accounting.ParsedIdFilter;
import io.foxtrot.foxtrot.activities.GuardedActivity;
import io.foxtrot.foxtrot.attempts.DeliveryAttemptsHelper;
import io.foxtrot.foxtrot.common.views.TitledCard;
import io.foxtrot.foxtrot.delivery.DeliveryUtils;
import io.foxtrot.foxtrot.delivery.RouteUtils;
import io.foxtrot.foxtrot.delivery.WaypointUtils;
import io.foxtrot.foxtrot.delivery_list.attempt.AttemptDetailActivity;
import io.foxtrot.foxtrot.delivery_list.attempt.models.AttemptRequest;
import io.foxtrot.foxtrot.delivery_list.attempt.models.AttemptResult;
import io.foxtrot.foxtrot.delivery_list.views.DeliveryActionsView;
import io.foxtrot.foxtrot.delivery_list.views.WaypointInfoView;
import io.foxtrot.foxtrot.di.SettingsStore;
import io.foxtrot.foxtrot.invoice.CompletedInvoicesActivity;
import io.foxtrot.foxtrot.invoice.costs.PaymentMethodOptions;
import io.foxtrot.foxtrot.invoice.models.InvoiceWrapper;
import io.foxtrot.foxtrot.invoice.views.InvoiceCard;
import io.foxtrot.foxtrot.invoice.views.InvoiceViewPager;
import io.foxtrot.foxtrot.invoice.views.PaymentMethodDialog;
import io.foxtrot.foxtrot.invoice.views.adapters.GroupedSkuAdapter;
import io.foxtrot.foxtrot.invoice.views.adapters.InvoiceCardAdapter;
import io.foxtrot.foxtrot.invoice.views.adapters.PaymentMethodAdapter;
import io.foxtrot.foxtrot.photos.PhotoCaptureHelper;
import io.foxtrot.foxtrot.route.StopDetailActivity;
import io.foxtrot.foxtrot.views.LineDividerDecoration;
import io.foxtrot.invoices.InvoicesSDK;
import io.foxtrot.invoices.models.InvoiceErrorState;
import io.foxtrot.invoices.models.InvoiceSDKCallback;
import io.foxtrot.invoices.models.optimized.OptimizedInvoice;

import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * Also acts as the edit listener of its own invoice adapter: it registers itself in onCreate and
 * removes itself in onDestroy.
 */
public class DeliveryListActivityInvoices extends GuardedActivity implements InvoiceCard.EditClickListener {

    /**
     * Request code shared by the failure and visit-later requests, so onActivityResult handles
     * both outcomes through the same branch.
     */
    public static final int attemptRequestCode = 0;

    private WaypointInfoView waypointInfoView;
    private TitledCard notesCard;
    private View invoiceCompleteView;

    private DeliveryActionsView actionsView;
    private InvoiceViewPager invoicePager;
    private TabLayout tabIndicators;

    CoordinatorLayout coordinatorLayout;

    private InvoiceCardAdapter invoiceAdapter;
    private PaymentMethodAdapter financialSummaryAdapter;
    private GroupedSkuAdapter skuAdapter;

    /**
     * Last non-empty invoice list from the invoices SDK; an empty fetch leaves the previous value
     * in place.
     */
    private Collection<OptimizedInvoice> invoices;

    private FoxtrotSDK foxtrotSdk;
    InvoicesSDK invoicesSdk;

    /**
     * Kept in its string form so that applyRoute can find the matching waypoint again in each
     * route update.
     */
    String waypointId;
    private OptimizedWaypoint waypoint;
    private String routeId;

    /**
     * IDs of the waypoint's deliveries that are not yet complete, rebuilt on each applyRoute and
     * null until the first route arrives; finishIfCovered compares against a snapshot of it.
     */
    private Set<String> invoiceIds;
    /**
     * When false, the next route change is applied without a snackbar; it is reset whenever
     * another screen is opened from here.
     */
    private boolean routeNotified = false;

    PaymentMethodOptions invoicePresenter;

    private void showNoItemsSelected() {
        AppBootstrap.showSnackbar(getString(R.string.no_items_selected), coordinatorLayout);
    }

    private void openCompletedInvoices() {
        Intent intent = new Intent(this, CompletedInvoicesActivity.class);
        intent.putExtra("arg-route-id", routeId);
        intent.putExtra("arg-waypoint-id", waypointId);
        startActivity(intent);
        // Resetting the flag means the first route change after returning is applied silently
        // instead of being announced.
        routeNotified = false;
    }

    private void openStopDetails() {
        Intent intent = new Intent(this, StopDetailActivity.class);
        intent.putExtras(getIntent().getExtras());
        startActivity(intent);
        tracker.logEvent("stop details pressed", null);
        routeNotified = false;
    }

    /**
     * Result of the invoice fetch started in onResume; the handler it supplies is a new Handler on
     * the main looper on each call.
     */
    InvoiceSDKCallback<Collection<OptimizedInvoice>> invoicesCallback =
            new InvoiceSDKCallback<Collection<OptimizedInvoice>>() {
                @NonNull
                @Override
                public Handler getHandler() {
                    return new Handler(Looper.getMainLooper());
                }

                @Override
                public void onSuccess(Collection<OptimizedInvoice> result) {
                    // An empty result shows a snackbar but keeps any earlier invoices, so the
                    // screen is not cleared.
                    if (result.size() > 0) {
                        invoices = result;
                        updateContent();
                    } else {
                        AppBootstrap.showSnackbar(
                                getString(R.string.no_invoices), coordinatorLayout);
                    }
                }

                @Override
                public void onError(InvoiceErrorState error) {
                    AppBootstrap.showSnackbar(
                            getString(R.string.failed_fetching_invoices), coordinatorLayout);
                }

                @Override
                public void onPending() {
                    AppBootstrap.showSnackbar(
                            getString(R.string.invoice_fetch_pending), coordinatorLayout);
                }
            };

    /**
     * Rebuilds all three pager pages from the invoices and the waypoint, and does nothing until
     * both exist; whichever of the invoice fetch and the route update arrives second fills the
     * screen.
     */
    private void updateContent() {
        if (invoices != null && waypoint != null) {
            invoiceAdapter.setInvoices(invoices, waypoint);
            // Flattens every invoice into its items for the SKU page.
            final List items =
                    Stream.of(invoices)
                            .flatMap(InvoiceItemsFunction.instance)
                            .collect(RouteUtils.toImmutableListCollector());
            skuAdapter.setInvoices(items);
            // Groups invoices by payment method, keeping first-seen order: invoices A (cash), B
            // (card) and C (cash) give the keys cash and card, with cash mapping to [A, C]. Each
            // key then becomes one summary row through PaymentMethodTotalFunction.
            final ImmutableListMultimap methodMap =
                    Multimaps.index(invoices, OptimizedInvoice::getPaymentMethod);
            financialSummaryAdapter.setItems(
                    (List) Stream.of(methodMap.keySet())
                            .map(new PaymentMethodTotalFunction(this, methodMap))
                            .collect(RouteUtils.toImmutableListCollector()));
            invoicePager.getFinancialSummaryRecycler().invalidate();
            // The pager and tabs are shown only when WaypointUtils.getCompleteDeliveryIds returns
            // a non-empty set; otherwise the complete view replaces them and select-all is hidden.
            final int completeDeliveries =
                    WaypointUtils.getCompleteDeliveryIds(waypoint).size();
            if (completeDeliveries > 0) {
                // Shows the actions view's unfinished-actions state after a 400 ms delay, rather
                // than in the same pass as the visibility changes below.
                actionsView.postDelayed(actionsView::showUnfinishedActions, 400);
                waypointInfoView.setSelectAllVisible(true);
                invoiceCompleteView.setVisibility(View.GONE);
                invoicePager.setVisibility(View.VISIBLE);
                tabIndicators.setVisibility(View.VISIBLE);
            } else {
                waypointInfoView.setSelectAllVisible(false);
                invoiceCompleteView.setVisibility(View.VISIBLE);
                invoicePager.setVisibility(View.GONE);
                tabIndicators.setVisibility(View.GONE);
            }
            // Jumps to the second page without animation on every refresh.
            invoicePager.setCurrentItem(1, false);
        }
    }

    /**
     * Active only between onResume and onPause. Each route change first decides whether to
     * announce it, then applies it, then refreshes the pager.
     */
    private RouteStateListener routeListener =
            new RouteStateListener() {
                @NonNull
                @Override
                public Handler getHandler() {
                    return new Handler(Looper.getMainLooper());
                }

                @Override
                public void onAllRoutesFinished() {
                    // Passing null makes applyRoute finish the activity.
                    applyRoute(null);
                }

                @Override
                public void onRouteChanged(OptimizedRoute route, EnumSet<RouteChangeInfo> changeReason) {
                    handleRouteChange(changeReason);
                    applyRoute(route);
                    updateContent();
                }
            };

    /**
     * The first change after the flag is reset only sets the flag. Later changes show one message,
     * with NEW_ROUTE winning over a sequence change and that over an ETA change: a change carrying
     * both WAYPOINT_SEQUENCE_CHANGED and ROUTE_ETAS_CHANGED shows only the sequence message.
     */
    private void handleRouteChange(EnumSet<RouteChangeInfo> changeInfo) {
        if (routeNotified) {
            if (changeInfo.contains(RouteChangeInfo.NEW_ROUTE)) {
                AppBootstrap.showSnackbar(
                        getString(R.string.route_changed), coordinatorLayout);
            } else if (changeInfo.contains(RouteChangeInfo.WAYPOINT_SEQUENCE_CHANGED)) {
                AppBootstrap.showSnackbar(
                        getString(R.string.waypoint_sequence_changed), coordinatorLayout);
            } else if (changeInfo.contains(RouteChangeInfo.ROUTE_ETAS_CHANGED)) {
                AppBootstrap.showSnackbar(
                        getString(R.string.etas_changed), coordinatorLayout);
            } else {
                AppBootstrap.showSnackbar(
                        getString(R.string.your_route_has_been_updated), coordinatorLayout);
            }
        } else {
            routeNotified = true;
        }
    }

    /**
     * Finishes the activity if the route is missing or has another ID, or if the waypoint is no
     * longer in it. Otherwise it updates the header, the navigation button, the notes card and
     * invoiceIds from the matching waypoint.
     */
    private void applyRoute(OptimizedRoute route) {
        if (route == null || !route.getId().equals(routeId)) {
            finish();
            return;
        }
        // check if we have found the waypoint
        for (OptimizedWaypoint waypoint : route.getWaypoints()) {
            if (waypoint.getId().equals(waypointId)) {
                this.waypoint = waypoint;

                CollapsingToolbarLayout container = findViewById(R.id.main_collapsing);
                container.setTitle(waypoint.getName());
                waypointInfoView.setWaypointData(waypoint);

                // Navigation is offered only for customer locations. The click reads the field
                // waypoint at click time, so it uses the latest waypoint.
                if (WaypointUtils.isCustomerLocation(waypoint, route)) {
                    waypointInfoView.setNavigationVisibile(true);
                    waypointInfoView.setNavigationClickListener(view -> {
                        // If no app can handle the navigation intent, the actions are faded out
                        // and a snackbar explains why.
                        final Optional<Intent> intent = AppBootstrap.optionalOf(RouteUtils.createNavigationIntent(
                                DeliveryListActivityInvoices.this.waypoint, this));
                        if (intent.isPresent()) {
                            startActivity(intent.get());
                        } else {
                            actionsView.fadeOutActions();
                            AppBootstrap.showSnackbar(getString(R.string.no_navigation_apps),
                                    coordinatorLayout);
                        }
                        tracker.logEvent("delivery screen nav pressed", null);
                    });
                } else {
                    waypointInfoView.setNavigationVisibile(false);
                }

                // With no attempt yet, the header shows the unvisited state and the notes card is
                // hidden.
                final Optional<OptimizedDeliveryAttempt> latestAttempt = AppBootstrap.optionalOf(WaypointUtils.getLatestAttempt(waypoint));

                if (!latestAttempt.isPresent()) {
                    WaypointInfoView.DeliveryState.UNVISITED.showWaypointInfo(waypointInfoView, null);
                    hideNotesCard();
                } else {
                    final OptimizedDeliveryAttempt attempt = latestAttempt.get();
                    // Branches on the attempt status's enum position. Positions 1 to 3 hide the
                    // notes card, position 0 leaves it as it is, and every listed case lets the
                    // last-attempt info open the completed invoices. Any other position leaves the
                    // header unchanged.
                    switch (attempt.getStatus().ordinal()) {
                        case 1:
                            WaypointInfoView.DeliveryState.HISTORY.showWaypointInfo(waypointInfoView, null);
                            hideNotesCard();
                            waypointInfoView.setLastAttemptInfoClickListener(view -> {
                                openCompletedInvoices();
                            });
                            break;
                        case 2:
                        case 3:
                            WaypointInfoView.DeliveryState.HISTORY.showWaypointInfo(waypointInfoView, null);
                            hideNotesCard();
                            waypointInfoView.setLastAttemptInfoClickListener(view -> {
                                openCompletedInvoices();
                            });
                            break;
                        case 0:
                            WaypointInfoView.DeliveryState.HISTORY.showWaypointInfo(waypointInfoView, null);
                            waypointInfoView.setLastAttemptInfoClickListener(view -> {
                                openCompletedInvoices();
                            });
                            break;
                    }
                    // Only for a waypoint with a delivery in AUTHORIZE_REATTEMPT status, the notes
                    // card shows the latest attempt's notes and the formatted time windows, and it
                    // is hidden when both are empty.
                    if (WaypointUtils.hasDeliveryWithStatus(waypoint, DeliveryStatus.AUTHORIZE_REATTEMPT)) {
                        // assume here there is an attempt
                        final String notes = WaypointUtils.getLatestAttempt(this.waypoint).get().getNotes();
                        if (!Strings.isNullOrEmpty(notes) || !this.waypoint.getTimeWindows().isEmpty()) {
                            notesCard.setVisibility(View.VISIBLE);
                            if (!Strings.isNullOrEmpty(notes)) {
                                notesCard.setTopText(notes);
                            }
                            if (!this.waypoint.getTimeWindows().isEmpty()) {
                                notesCard.setBottomText(RouteUtils.formatTimeWindows(this, this.waypoint
                                        .getTimeWindows()));
                            }
                        } else {
                            notesCard.setVisibility(View.GONE);
                        }
                    }
                }
                // Recomputed on every route update, so deliveries completed meanwhile drop out of
                // the set used by finishIfCovered.
                invoiceIds = Stream.of(this.waypoint.getDeliveries())
                        .filterNot(DeliveryUtils::isComplete)
                        .map(OptimizedDelivery::getId)
                        .collect(RouteUtils.toImmutableSetCollector());
                return;
            }
        }
        // the waypoint is no longer part of the route
        finish();
    }

    /**
     * Closes the screen only when the recorded IDs include every incomplete delivery: with
     * incomplete {a, b}, recording {a} keeps the screen open while {a, b} closes it.
     */
    private void finishIfCovered(Set<String> deliveryIds, Set<String> attemptIds) {
        if (attemptIds.containsAll(deliveryIds)) {
            finish();
        }
    }

    private void hideNotesCard() {
        notesCard.setVisibility(View.GONE);
    }

    @Override
    public void onEditClicked(InvoiceWrapper invoice) {
        final PaymentMethodDialog dialog = new PaymentMethodDialog();
        dialog.addListener(new PaymentMethodPickListener(this, invoice));
        dialog.setSelectedPaymentMethods(SettingsStore.selectedPaymentMethodsOf(invoice.getInvoice()));
        dialog.setSelectedMethod(invoice.getInvoice().getPaymentMethod());
        dialog.show(getFragmentManager(), "change-payment-type");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a confirmed result for the shared request code; cancellations leave the
        // screen unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == attemptRequestCode) {
            final AttemptResult result = data.getExtras()
                    .getParcelable("arg-attempt-result");
            // Takes the snapshot before reporting the attempt, because a route update can replace
            // invoiceIds before the photo dialog's callback runs.
            final Set<String> deliveries = ImmutableSet.copyOf(invoiceIds);
            AttemptDetailActivity.reportAttempt(foxtrotSdk, result);
            // When photo capture is allowed, the finish check waits for the capture dialog's
            // callback; otherwise it runs at once.
            if (AccountingUtils.isPhotoCaptureAllowed(state)) {
                PhotoCaptureHelper.showCaptureDialog(this, routeId,
                        path -> {
                            finishIfCovered(deliveries, result.getDeliveryIds());
                        });
            } else {
                finishIfCovered(deliveries, result.getDeliveryIds());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate so the locale is in place before any views are built.
        AppBootstrap.applyLocale(this);

        super.onCreate(savedInstanceState);

        final Bundle args = getIntent().getExtras();
        // Intent extras take priority; saved state is read only when the activity was started
        // without extras.
        if (args != null) {
            routeId = args.getString("arg-route-id");
            waypointId = args.getString("arg-waypoint-id");
        } else if (savedInstanceState != null) {
            routeId = savedInstanceState.getString("arg-route-id", null);
            waypointId = savedInstanceState.getString("arg-waypoint-id", null);
        }

        // Must come before the findViewById calls below, which would otherwise return null.
        setContentView(R.layout.activity_delivery_list_invoices);

        coordinatorLayout = findViewById(R.id.coordinator_delivery);
        waypointInfoView = findViewById(R.id.waypoint_header_view);
        notesCard = findViewById(R.id.notes_card);
        invoiceCompleteView = findViewById(R.id.invoice_complete);

        foxtrotSdk = Foxtrot.getRoutingInstance();
        invoicesSdk = Foxtrot.getInvoiceInstance();

        waypointInfoView.setSelectAllVisible(true);
        // The select-all button reaches the adapter through refreshSelectionState.
        waypointInfoView.setSelectAllClickListener(view -> invoiceAdapter.refreshSelectionState());
        waypointInfoView.setWaypointInfoButtonVisible(AppBootstrap.isWaypointInfoEnabled(state));
        waypointInfoView.setWaypointInfoClickListener(view -> openStopDetails());
        waypointInfoView.setTimeWindowClickListener(view -> openStopDetails());

        actionsView = findViewById(R.id.delivery_actions_invoices);

        final InvoiceCardAdapter.InvoiceCardAdapterBuilder invoiceCardAdapterBuilder =
                InvoiceCardAdapter.builder();

        invoiceCardAdapterBuilder.setAllowPartial(AppBootstrap.isPartialDeliveryAllowed(state));
        invoiceCardAdapterBuilder.setFilterByWaypoint(true);
        invoiceCardAdapterBuilder.setCheckBoxVisible(true);
        // Editing is allowed when any of these five setting keys, parsed through
        // ParseIntegerFunction against the current state, passes ParsedIdFilter.
        invoiceCardAdapterBuilder.setAllowEditPaymentMethod(
                Stream.of(new String[]{
                        "app.invoices.payment_method_costs.CASH",
                        "app.invoices.payment_method_costs.CREDIT_CARD",
                        "app.invoices.payment_method_costs.DEBIT_CARD",
                        "app.invoices.payment_method_costs.BILLED",
                        "app.invoices.payment_method_costs.PREPAID"})
                        .map(new ParseIntegerFunction(state))
                        .anyMatch(ParsedIdFilter.INSTANCE));
        invoiceCardAdapterBuilder.setPaymentMethodVisibility(!AccountingUtils.isPaymentMethodsHidden(state));
        invoiceCardAdapterBuilder.setPriceVisibility(!AccountingUtils.isPricesHidden(state));
        invoiceCardAdapterBuilder.setShowInvoiceIdAsName(AccountingUtils.isIdShownAsNameAttribute(state));

        invoiceAdapter = invoiceCardAdapterBuilder.build();
        invoiceAdapter.addListener(this);
        invoicePager = findViewById(R.id.invoice_pager);
        tabIndicators = findViewById(R.id.tab_indicators);
        // Links the tabs to the pager so that each page gets a tab indicator.
        tabIndicators.setupWithViewPager(invoicePager, true);
        final RecyclerView invoiceRecycler = invoicePager.getFullInvoiceRecycler();
        invoiceRecycler.setLayoutManager(new LinearLayoutManager(this));
        invoiceRecycler.setAdapter(invoiceAdapter);
        final RecyclerView skuRecycler = invoicePager.getSKURecycler();
        skuAdapter = new GroupedSkuAdapter();
        skuRecycler.setLayoutManager(new LinearLayoutManager(this));
        skuRecycler.setHasFixedSize(true);
        skuRecycler.setAdapter(skuAdapter);
        // The financial summary page is shown exactly when payment methods are not hidden.
        final boolean financialVisible = AccountingUtils.isPaymentMethodsHidden(state);
        invoicePager.setFinancialSummaryVisible(!financialVisible);
        final RecyclerView financialRecycler = invoicePager.getFinancialSummaryRecycler();
        financialRecycler.addItemDecoration(new LineDividerDecoration(this));
        financialSummaryAdapter = new PaymentMethodAdapter();
        financialRecycler.setAdapter(financialSummaryAdapter);

        // Marks the selected IDs successful at once, without a detail screen. An empty selection
        // only shows a snackbar, and the screen finishes only when the selection covers every
        // incomplete delivery.
        actionsView.setSuccessClickListener(view -> {
            tracker.logEvent("delivery success pressed", null);
            Set<String> currentMethodIds = invoiceAdapter.getPaymentMethodIds();
            if (currentMethodIds.isEmpty()) {
                showNoItemsSelected();
            } else {
                // Snapshot taken before markSuccessful, for the same reason as in
                // onActivityResult.
                final Set<String> deliveries = ImmutableSet.copyOf(invoiceIds);
                DeliveryAttemptsHelper.markSuccessful(foxtrotSdk, currentMethodIds, Optional.empty(), Optional.empty());
                if (AccountingUtils.isPhotoCaptureAllowed(state)) {
                    PhotoCaptureHelper.showCaptureDialog(this, routeId, path -> {
                        finishIfCovered(deliveries, currentMethodIds);
                    });
                } else if (currentMethodIds.containsAll(deliveries)) {
                    finishIfCovered(deliveries, currentMethodIds);
                }
            }
        });
        actionsView.setFailureClickListener(this::onFailureClicked);
        actionsView.setVisitLaterClickListener(this::onVisitLaterClicked);
    }

    @Override
    protected void onDestroy() {
        // Guards against an onCreate that ended before the adapter was built.
        if (invoiceAdapter != null) {
            invoiceAdapter.removeListener(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here means route changes never reach a paused screen.
        foxtrotSdk.unregisterRouteStateListener(routeListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration and the invoice fetch run on each resume, so invoices are fetched again
        // after returning from any other screen.
        foxtrotSdk.registerRouteStateListener(routeListener);
        invoicesSdk.getInvoicesForWaypoint(waypointId, invoicesCallback);
        // Scrolls the content back to the top on each resume.
        findViewById(R.id.delivery_scrollables).setScrollY(0);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Only the route ID is written to the saved state.
        if (routeId != null) {
            savedInstanceState.putString("arg-route-id", routeId);
        }
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Indicate a delivery failure
     */
    public void onFailureClicked(View view) {
        // Opens the failure detail screen for the adapter's selected IDs; the result comes back
        // through onActivityResult.
        Set<String> _invoiceIds = invoiceAdapter.getPaymentMethodIds();
        if (_invoiceIds.isEmpty()) {
            showNoItemsSelected();
        } else {
            final AttemptRequest.Builder builder = new AttemptRequest.Builder();
            builder.deliveryIds(_invoiceIds);
            builder.status(DeliveryStatus.FAILED);

            AttemptRequest attemptRequest = builder.build();

            final Intent intent = new Intent(this, AttemptDetailActivity.class);
            intent.putExtra(
                    "arg-attempt-request", attemptRequest);
            startActivityForResult(intent, attemptRequestCode);
            // Resetting the flag means the route change caused by this attempt is applied without
            // a snackbar.
            routeNotified = false;
            tracker.logEvent("delivery success pressed", null);
        }
    }

    /**
     * Indicate that the user will visit the location later
     */
    public void onVisitLaterClicked(View view) {
        // Same flow as onFailureClicked, but the request carries the VISIT_LATER status.
        Set<String> _invoiceIds = invoiceAdapter.getPaymentMethodIds();
        if (_invoiceIds.isEmpty()) {
            showNoItemsSelected();
        } else {
            final AttemptRequest.Builder builder = new AttemptRequest.Builder();
            builder.deliveryIds(_invoiceIds);
            builder.status(DeliveryStatus.VISIT_LATER);

            AttemptRequest attemptRequest = builder.build();

            final Intent intent = new Intent(this, AttemptDetailActivity.class);
            intent.putExtra(
                    "arg-attempt-request", attemptRequest);
            startActivityForResult(intent, attemptRequestCode);
            // Resetting the flag means the next route change is applied silently after returning
            // from the detail screen.
            routeNotified = false;
            tracker.logEvent("delivery success pressed", null);
        }
    }
}
