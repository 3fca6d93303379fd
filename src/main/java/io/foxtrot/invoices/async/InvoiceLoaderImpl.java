/*
 * Serves invoice requests from the local store, refreshing the route first when its stored invoice
 * status is not SUCCESS. Each public method runs its work on the FutureExecutor and checks the
 * given id. If the lookup fails, it posts an error runnable to the callback's handler; otherwise
 * it calls checkStatus and chains a step function onto the Boolean it yields. checkStatus yields
 * false when stored invoices can be served now, and true after starting a refresh; the public
 * notify and handle methods return early on true and otherwise read the store and post the result.
 * A route-state listener, registered only through create, also refreshes any route that changes.
 */
package io.foxtrot.invoices.async;

import android.os.Handler;

import androidx.annotation.NonNull;

import io.foxtrot.android.sdk.models.route.FlowWaypoint;
import io.foxtrot.android.sdk.route.FlowRouteStore;
import io.foxtrot.android.sdk.state.RouteChangeInfo;
import io.foxtrot.android.sdk.state.RouteStateController;
import io.foxtrot.android.sdk.state.RouteStateListener;
import io.foxtrot.common.core.exceptions.ErrorHandler;
import io.foxtrot.common.core.models.DriverInfo;
import io.foxtrot.common.core.models.route.DeliveryStatus;
import io.foxtrot.common.core.models.route.OptimizedRoute;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.guava.util.concurrent.Futures;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;
import app.concurrent.futures.FutureExecutor;
import io.foxtrot.invoices.dao.InvoiceDao;
import io.foxtrot.invoices.models.InvoiceSDKCallback;
import io.foxtrot.invoices.models.immutable.InvoiceTotal;
import io.foxtrot.invoices.models.immutable.PaymentMethod;
import io.foxtrot.invoices.models.optimized.InvoiceStatus;
import io.foxtrot.invoices.models.optimized.OptimizedInvoice;
import io.foxtrot.invoices.operations.InvoiceActions;

import java.util.Collection;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

/**
 * Invoice loader which checks the invoice status of the given route and loads invoices from
 * our local store. While the status is not yet successful, this will refresh the route and
 * fire our callback appropriately
 */
public class InvoiceLoaderImpl implements InvoiceLoader {

  /**
   * Handler that routeListener returns from getHandler. Results for callers are not posted here;
   * they go to each callback's own handler.
   */
  private final Handler handler;

  private final FlowRouteStore waypointRepository;
  private final FutureExecutor executor;
  private final InvoiceDao invoiceRepository;
  private final InvoiceActions paymentRepository;

  /**
   * Every future returned by the public methods is passed through its watchFuture.
   */
  private final ErrorHandler futureHelper;
  private final RouteRefresher refresher;

  /**
   * Refreshes any route reported as changed, whatever flags infoSet holds, through the same
   * RouteRefresher that checkStatus uses. The future returned by the refresh is discarded.
   */
  private final RouteStateListener routeListener = new RouteStateListener() {
    @NonNull
    @Override
    public Handler getHandler() {
      return handler;
    }

    @Override
    public void onRouteChanged(OptimizedRoute route, EnumSet<RouteChangeInfo> infoSet) {
      refresher.refreshRoute(route.getId());
    }
  };

  /**
   * Private, so instances come only from create, which also registers routeListener.
   */
  private InvoiceLoaderImpl(Handler handler, FlowRouteStore waypointRepository,
                            FutureExecutor executor, InvoiceDao invoiceRepository,
                            InvoiceActions paymentRepository, ErrorHandler futureHelper,
                            RouteRefresher refresher) {
    this.handler = handler;
    this.waypointRepository = waypointRepository;
    this.executor = executor;
    this.invoiceRepository = invoiceRepository;
    this.paymentRepository = paymentRepository;
    this.futureHelper = futureHelper;
    this.refresher = refresher;
  }

  public static InvoiceLoaderImpl create(RouteStateController routeStateController,
                                         Handler handler, FlowRouteStore waypointRepository,
                                         FutureExecutor executor, InvoiceDao invoiceRepository,
                                         InvoiceActions paymentRepository,
                                         ErrorHandler futureHelper,
                                         RouteRefresher refresher) {
    final InvoiceLoaderImpl loader = new InvoiceLoaderImpl(handler, waypointRepository, executor, invoiceRepository,
        paymentRepository, futureHelper, refresher);
    // Registration needs the built instance because the listener is an instance field. Without
    // this call, route changes would not trigger refreshes from this loader.
    routeStateController.addListener(loader.routeListener);
    return loader;
  }

  /**
   * Decides whether stored invoices can be served now, and treats a missing status as PENDING.
   * SUCCESS returns an already completed false and starts no refresh. ERROR posts an
   * unable-to-fetch error and PENDING posts onPending, each to the callback's handler; both then
   * start a route refresh and map its completion to true. Example: with status ERROR, the caller
   * gets an error at once, and after the refresh ends the future holds true.
   */
  private ListenableFuture<Boolean> checkStatus(String routeId, InvoiceSDKCallback<?> callback) {
    final InvoiceStatus invoiceStatus = invoiceRepository.findStatus(routeId).orElse(InvoiceStatus.PENDING);
    if(invoiceStatus == InvoiceStatus.SUCCESS) {
      return Futures.immediateFuture(false);
    } else if(invoiceStatus == InvoiceStatus.ERROR) {
      callback.getHandler().post(new UnableToFetchErrorRunnable(callback));
    } else {
      callback.getHandler().post(callback :: onPending);
    }
    final ListenableFuture<Void> refresher = this.refresher.refreshRoute(routeId);
    return executor.transform(refresher, VoidToTrueFunction.INSTANCE);
  }

  @Override
  public ListenableFuture<Void> loadWaypointInvoices(DriverInfo driverInfo, String waypointId,
                                                     InvoiceSDKCallback<Collection<OptimizedInvoice>> callback) {
    // The work runs on the executor, so store lookups stay off the calling thread. submitAsync
    // lets the lambda return a future, and that future is flattened into event.
    final ListenableFuture<Void> event = executor.submitAsync(() -> {
      final Optional<FlowWaypoint> waypoint = waypointRepository.findWaypoint(waypointId);
      if(!waypoint.isPresent()) {
        // For an unknown waypoint, the error is posted and a completed null future ends the chain,
        // with no status check and no refresh.
        callback.getHandler().post(new BadWaypointIdRunnable(callback));
        return Futures.immediateFuture(null);
      } else {
        // The status is stored by route id, so it is looked up through the waypoint's route.
        final ListenableFuture<Boolean> refresher = checkStatus(waypoint.get().getRouteId(), callback);
        return executor.transform(refresher, new InvoiceCallbackFunction(this, waypointId, callback));
      }
    });
    return futureHelper.watchFuture(event, executor, false);
  }

  @Override
  public ListenableFuture<Void> loadInvoiceTotals(DriverInfo driverInfo, String routeId,
                                                  InvoiceSDKCallback<Map<PaymentMethod, InvoiceTotal>> callback) {
    final ListenableFuture<Void> event = executor.submitAsync(() -> {
      // Route existence is checked in FlowRouteStore before any status check.
      if(!waypointRepository.findRoute(routeId).isPresent()) {
        callback.getHandler().post(new BadRouteIdRunnable(callback));
        return Futures.immediateFuture(null);
      } else {
        final ListenableFuture<Boolean> refresher = checkStatus(routeId, callback);
        return executor.transform(refresher, new StepCompletionFunction(this, routeId, callback));
      }
    });
    return futureHelper.watchFuture(event, executor, false);
  }

  @Override
  public ListenableFuture<Void> loadRouteInvoices(DriverInfo driverInfo, String routeId,
                                                  InvoiceSDKCallback<Collection<OptimizedInvoice>> callback) {
    final ListenableFuture<Void> event = executor.submitAsync(() -> {
      if(!waypointRepository.findRoute(routeId).isPresent()) {
        // This unknown-route branch posts BadRouteIdCallback, which reports
        // InvoiceErrorState.BAD_ROUTE_ID.
        callback.getHandler().post(new BadRouteIdCallback(callback));
        return Futures.immediateFuture(null);
      } else {
        final ListenableFuture<Boolean> refresher = checkStatus(routeId, callback);
        return executor.transform(refresher, new ConfirmationFunction(this, routeId, callback));
      }
    });
    return futureHelper.watchFuture(event, executor, false);
  }

  @Override
  public ListenableFuture<Void> payInvoice(DriverInfo driverInfo, String invoiceId,
                                           PaymentMethod paymentMethod, InvoiceSDKCallback<Void> callback) {
    final ListenableFuture<Void> result = executor.submitAsync(() -> {
      // The id that the invoice store gives for the invoice is passed to findWaypoint. An empty
      // result at either step leads to BadInvoiceIdRunnable.
      final Optional<FlowWaypoint> waypoint = invoiceRepository.findRouteId(invoiceId).flatMap(waypointRepository::findWaypoint);
      if(!waypoint.isPresent()) {
        callback.getHandler().post(new BadInvoiceIdRunnable(callback));
        return Futures.immediateFuture(null);
      } else {
        final ListenableFuture<Boolean> future = checkStatus(waypoint.get().getRouteId(), callback);
        // The Optional is passed on unchanged. handlePaymentResult calls get() on it, and this
        // branch is the one where it is present.
        return executor.transform(future, new PaymentCompletionFunction(this, driverInfo, waypoint, invoiceId, paymentMethod, callback));
      }
    });
    return futureHelper.watchFuture(result, executor, false);
  }

  /**
   * Payment step that runs after checkStatus; when refreshing is true it does nothing. Otherwise
   * it sends the method change with the driver's session token and the waypoint's route id, then
   * writes the change to the local invoice store, then posts SuccessRunnable. If an earlier call
   * throws, the later steps do not run. A null refreshing throws when it is unboxed.
   */
  public Void handlePaymentResult(DriverInfo driverInfo, Optional<FlowWaypoint> waypoint, String invoiceId,
                                  PaymentMethod paymentMethod, InvoiceSDKCallback<Void> callback, Boolean refreshing) {
    if(refreshing) return null;
    paymentRepository.changePaymentMethod(driverInfo.getSession().getToken(), waypoint.get().getRouteId(),
        invoiceId, paymentMethod);
    invoiceRepository.updatePaymentMethod(invoiceId, paymentMethod);
    callback.getHandler().post(new SuccessRunnable(callback));
    return null;
  }

  /**
   * Reads the totals per payment method on the executor thread and posts only the finished map, so
   * the callback does no store access. Skipped while refreshing.
   */
  public Void notifyTotals(String routeId, InvoiceSDKCallback<Map<PaymentMethod, InvoiceTotal>> callback,
                           Boolean refreshing) {
    if(refreshing) return null;
    final Map<PaymentMethod, InvoiceTotal> totalsByPayment = invoiceRepository.getTotalsByPayment(routeId);
    callback.getHandler().post(() -> callback.onSuccess(totalsByPayment));
    return null;
  }

  /**
   * Same pattern as notifyTotals, reading the invoices of one waypoint.
   */
  public Void notifyInvoices(String waypointId, InvoiceSDKCallback<Collection<OptimizedInvoice>> callback,
                             Boolean refreshing) {
    if(refreshing) return null;
    final Collection<OptimizedInvoice> invoices = invoiceRepository.getByWaypoint(waypointId);
    callback.getHandler().post(() -> callback.onSuccess(invoices));
    return null;
  }

  /**
   * Collects invoices only for the route's deliveries whose status is FAILED: the delivery ids
   * come from FlowRouteStore, and the invoices for them come from the invoice store.
   */
  public Void notifyFailedInvoices(String routeId, InvoiceSDKCallback<Collection<OptimizedInvoice>> callback,
                                   Boolean refreshing) {
    if(refreshing) return null;
    final Set<String> failed = waypointRepository.getDeliveryIdsByStatus(routeId, DeliveryStatus.FAILED);
    final Collection<OptimizedInvoice> invoices = invoiceRepository.getByDeliveries(failed);
    callback.getHandler().post(() -> callback.onSuccess(invoices));
    return null;
  }
}
