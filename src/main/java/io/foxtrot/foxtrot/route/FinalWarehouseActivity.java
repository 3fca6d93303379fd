/*
 * Screen for a route's final warehouse stop. onCreate reads the route id from the launch extras or
 * saved state, wires the warehouse card and buttons, and registers a route state listener with the
 * routing SDK; onDestroy unregisters it. The static showEndingWarehouse fills the card for the
 * matching route and stores that route for the finish dialog. onRouteChangeInfo reacts to route
 * change flags. The finish button opens cash accounting or the route finish dialog, depending on a
 * user setting.
 */
package io.foxtrot.foxtrot.route;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.common.base.Optional;

import app.shared.util.AppBootstrap;

import io.foxtrot.android.sdk.FoxtrotSDK;
import io.foxtrot.android.sdk.state.RouteChangeInfo;
import io.foxtrot.android.sdk.state.RouteStateListener;
import io.foxtrot.common.core.models.route.OptimizedRoute;
import io.foxtrot.common.core.models.route.OptimizedWarehouse;
import io.foxtrot.foxtrot.Foxtrot;
import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.accounting.CashContainerActivity;
import io.foxtrot.foxtrot.activities.GuardedActivity;
import io.foxtrot.foxtrot.delivery_list.views.WaypointInfoView;
import io.foxtrot.foxtrot.di.RouteFinisher;
import io.foxtrot.foxtrot.invoice.FailedInvoicesActivity;

import java.util.EnumSet;

public class FinalWarehouseActivity extends GuardedActivity {

    RouteFinisher routeFinisher;
    private FoxtrotSDK foxtrotSdk;
    private RouteStateListener routeStateListener;
    private String routeId;
    private OptimizedWarehouse endingWarehouse;
    private OptimizedRoute route;
    boolean routeChangeEnabled = false;
    CoordinatorLayout coordinatorLayout;
    private WaypointInfoView waypointInfoView;
    ImageView cloudImage;
    private View failedInvoicesView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so injected fields are in place before the base
        // class and the rest of this method use them.
        AppBootstrap.inject(this);
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // Launch extras take precedence. Saved state is read only when the intent has no extras at
        // all, so an extras bundle without the key leaves routeId null.
        if (extras != null) {
            this.routeId = extras.getString("arg-route-id");
        } else if (savedInstanceState != null) {
            this.routeId = savedInstanceState.getString("arg-route-id", null);
        }
        if (this.routeId == null) {
            // finish() does not return from onCreate, so the views and listeners below are still
            // set up for a screen that is closing.
            finish();
        }
        setContentView(R.layout.activity_final_warehouse);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator_delivery);
        waypointInfoView = (WaypointInfoView) findViewById(R.id.waypoint_info_view);
        cloudImage = (ImageView) findViewById(R.id.final_wh_cloud);
        failedInvoicesView = findViewById(R.id.see_failed_invoices);
        // The failed-invoices entry is shown only when AppBootstrap enables it for the current
        // state. Its click opens FailedInvoicesActivity for this route and logs an event.
        failedInvoicesView.setVisibility(AppBootstrap.isFailedInvoicesEnabled(state) ? View.VISIBLE : View.GONE);
        failedInvoicesView.setOnClickListener(v -> {
                Intent intent = new Intent(this, FailedInvoicesActivity.class);
                intent.putExtra("arg-route-id", routeId);
                startActivity(intent);
                tracker.logEvent("see failed invoices pressed", java.util.Collections.emptyMap());
            });
        routeStateListener = new WarehouseRouteStateListener(this);
        foxtrotSdk = Foxtrot.getRoutingInstance();
        // The listener is registered here and removed in onDestroy, so the SDK stops calling into
        // a destroyed activity.
        foxtrotSdk.registerRouteStateListener(routeStateListener);
        waypointInfoView.setWaypointInfoButtonVisible(AppBootstrap.isNavigationEnabled(state));
        waypointInfoView.setWaypointInfoClickListener(new View.OnClickListener() {
            @Override public void onClick(final View v) {
                Intent intent = new Intent(FinalWarehouseActivity.this, StopDetailActivity.class);
                intent.putExtras(getIntent().getExtras());
                startActivity(intent);
                tracker.logEvent("stop details pressed", java.util.Collections.emptyMap());
            }
        });
        View finishButton = findViewById(R.id.finish_route_button);
        Optional accountingSetting = state.getUserSetting("app.accounting.uses_route_accounting");
        // The setting is stored as a string. Only a value that Boolean.parseBoolean reads as true,
        // such as "true" or "TRUE", sends the button to CashContainerActivity. An absent setting
        // or a value like "yes" falls back to the finish dialog, which uses the route last stored
        // by showEndingWarehouse.
        finishButton.setOnClickListener(accountingSetting.isPresent() && Boolean.parseBoolean((String) accountingSetting.get())
                ? v -> {
                    Intent intent = new Intent(this, CashContainerActivity.class);
                    intent.putExtra("arg-route-id", routeId);
                    startActivity(intent);
                }
                : v -> routeFinisher.showFinishDialog(route, this, new ArrivalCallback(this, v)));
    }

    @Override
    protected void onDestroy() {
        if (routeStateListener != null) {
            foxtrotSdk.unregisterRouteStateListener(routeStateListener);
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null routeId is not written, so a restored instance started without extras finishes
        // itself in onCreate.
        if (routeId != null) {
            outState.putString("arg-route-id", routeId);
        }
    }

    static void onRouteChangeInfo(FinalWarehouseActivity un, EnumSet changeInfo) {
        // Change flags are ignored unless routeChangeEnabled is true, and it starts out false.
        if (un.routeChangeEnabled) {
            // Checks run in priority order: a new route closes the screen with a toast. Only
            // otherwise is a sequence change reported, and then an ETA change, so a set holding
            // both of those flags shows only the sequence message.
            if (changeInfo.contains(RouteChangeInfo.NEW_ROUTE)) {
                Toast.makeText(un.getApplicationContext(), R.string.route_changed, Toast.LENGTH_LONG).show();
                un.finish();
            } else if (changeInfo.contains(RouteChangeInfo.WAYPOINT_SEQUENCE_CHANGED)) {
                AppBootstrap.showMessage(un.getString(R.string.waypoint_sequence_changed), un.coordinatorLayout);
            } else if (changeInfo.contains(RouteChangeInfo.ROUTE_ETAS_CHANGED)) {
                AppBootstrap.showMessage(un.getString(R.string.etas_changed), un.coordinatorLayout);
            }
        }
    }

    static void showEndingWarehouse(FinalWarehouseActivity un, OptimizedRoute routeUpdate) {
        // Null updates and updates for other routes are dropped. A match refreshes the card with
        // the ending warehouse and remembers the route so the finish dialog acts on its latest
        // version.
        if (routeUpdate != null && routeUpdate.getId().equals(un.routeId)) {
            final OptimizedWarehouse warehouse = routeUpdate.getEndingWarehouse();
            un.endingWarehouse = warehouse;
            un.route = routeUpdate;
            un.waypointInfoView.setNameText(warehouse.getName());
            un.waypointInfoView.setWaypointInfoButtonVisible(false);
            un.waypointInfoView.setCustomerIdText("");
            WaypointInfoView.DeliveryState.WAREHOUSE.showWaypointInfo(un.waypointInfoView, null);
            un.waypointInfoView.setAddressText(warehouse.getAddress());
            un.waypointInfoView.setTimeWindowButtonVisible(false);
            if (AppBootstrap.isNavigationEnabled(un.state)) {
                un.waypointInfoView.setNavigationVisibile(true);
                un.waypointInfoView.setNavigationClickListener(new NavigateClickListener(un, warehouse));
            } else {
                un.waypointInfoView.setNavigationVisibile(false);
            }
        }
    }
}
