/*
 * Confirms and finishes a route. showFinishDialog builds a confirmation dialog whose positive
 * button calls finishRoute. finishRoute notifies the listener, registers a snapshot sync listener
 * that later reports completion, sends the stored accounting records, tells the SDK to finish the
 * route, logs the confirmation and may offer an optional app update. The accounting store is
 * shared with AccountingCallback, which clears it once the first record is accepted.
 */
package io.foxtrot.foxtrot.di;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import io.foxtrot.deps.annimon.stream.function.Supplier;

import com.google.common.collect.Ordering;

import io.foxtrot.android.sdk.FoxtrotSDK;
import io.foxtrot.common.core.models.route.OptimizedDeliveryAttempt;
import io.foxtrot.common.core.models.route.OptimizedRoute;
import io.foxtrot.common.core.models.route.OptimizedWaypoint;
import io.foxtrot.foxtrot.Foxtrot;
import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.accounting.RouteAccountingCache;
import io.foxtrot.foxtrot.analytics.LoggerProvider;
import io.foxtrot.foxtrot.common.views.ViewsPlaceholder;
import io.foxtrot.foxtrot.delivery.DeliveryUtils;
import io.foxtrot.foxtrot.delivery.RouteUtils;
import io.foxtrot.foxtrot.delivery.WaypointUtils;
import io.foxtrot.invoices.models.immutable.RouteAccountingRecord;

import java.util.ArrayList;

public class RouteFinisher {

  private final Supplier<FoxtrotSDK> sdkProvider;
  private final AppUpdateChecker accountingHelper;
  final RouteAccountingCache accountingStore;
  private final SettingsStore settingsStore;
  private final ViewsPlaceholder dialogPresenter;

  public RouteFinisher(
      Supplier<FoxtrotSDK> sdkProvider,
      AppUpdateChecker accountingHelper,
      SettingsStore settingsStore,
      RouteAccountingCache accountingStore,
      ViewsPlaceholder dialogPresenter) {
    this.sdkProvider = sdkProvider;
    this.accountingHelper = accountingHelper;
    this.accountingStore = accountingStore;
    this.settingsStore = settingsStore;
    this.dialogPresenter = dialogPresenter;
  }

  public void showFinishDialog(
      final OptimizedRoute route, final Activity activity, final RouteFinishListener listener) {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);

    builder.setTitle(R.string.finish_route_question);
    StringBuilder message = new StringBuilder();
    Ordering<OptimizedDeliveryAttempt> attemptOrdering = DeliveryUtils.attemptTimestampOrdering;
    // The warning is prefixed only when some waypoint still has an incomplete delivery, and a
    // blank line separates it from the route name and start date.
    if (!hasCompletedAllDeliveries(route)) {
      message.append(activity.getString(R.string.not_all_deliveries_complete)).append("\n\n");
    }
    message.append(
        String.format(
            activity.getString(R.string.finish_route_format),
            app.shared.util.AppBootstrap.routeName(route),
            RouteUtils.formatDate(activity, route.getStartTime())));
    builder.setMessage(message.toString());
    builder.setPositiveButton(
        R.string.finish_route,
        (dialog, which) -> finishRoute(listener, activity, route, dialog, which));
    // A null listener makes Cancel just dismiss the dialog.
    builder.setNegativeButton(R.string.cancel, null);

    builder.show();
  }

  /**
   * Returns false at the first waypoint with an incomplete delivery; a route with no waypoints
   * counts as complete.
   */
  private boolean hasCompletedAllDeliveries(OptimizedRoute route) {
    for (OptimizedWaypoint waypoint : route.getWaypoints()) {
      if (WaypointUtils.hasIncompleteDelivery(waypoint)) {
        return false;
      }
    }
    return true;
  }

  public void finishRoute(RouteFinishListener listener, Activity activity, OptimizedRoute route,
      DialogInterface dialogInterface, int i) {
    listener.onStart();
    // Registered before the SDK is asked to finish the route, so the upload-complete event for
    // this route has a listener when it arrives.
    sdkProvider.get().registerRouteSnapshotSyncListener(new RouteSyncCallback(this, route, listener));

    String routeId = route.getId();
    // Copies into a new list, so removing the first record below does not alter the list returned
    // by the store.
    ArrayList<RouteAccountingRecord> records = new ArrayList<>(accountingStore.loadRecords());

    // the first record is sent now, the rest are handed to the consumer
    if (records.size() != 0) {
      // Example: with three stored records, record 0 is sent here with AccountingCallback and
      // records 1 and 2 go to the consumer; with none, nothing is sent.
      RouteAccountingRecord pending = records.remove(0);
      io.foxtrot.deps.annimon.stream.Stream.of(records).forEach(new AccountingRecordConsumer(this, routeId));
      Foxtrot.getInvoiceInstance().addAccountingRecord(routeId, pending, new AccountingCallback(this));
    }
    sdkProvider.get().finishRoute(route.getId());

    LoggerProvider.getLogger(activity).logEvent("finish route confirm pressed", java.util.Collections.emptyMap());

    int flags = AppUpdateChecker.NO_FLAGS;
    io.foxtrot.deps.annimon.stream.Optional enabledString = app.shared.util.AppBootstrap.fromOptional(
        settingsStore.getUserSetting("app.update.show_update_notification"));
    // A missing setting enables the prompt; a present value enables it only when it parses as
    // true, ignoring case, so "false" or "yes" disable it.
    boolean enabled = (enabledString.isPresent())
        ? Boolean.parseBoolean((String) enabledString.get())
        : true;
    if (enabled) {
      accountingHelper.showOptionalUpdate("finish route", activity);
    }
  }

  public interface RouteFinishListener {

    void onStart();

    void onFinished();
  }
}
