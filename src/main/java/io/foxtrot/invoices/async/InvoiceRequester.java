/*
 * Decides when a route's invoices must be fetched again from the remote gateway, and keeps the
 * stored invoice status in step with each fetch. refreshRoute weighs the stored status and the
 * last request time, then calls the gateway. PendingStatusFunction routes a result to
 * onInvoiceFetched, and FailureHandlerFunction routes a failure to onFetchFailed. Status goes from
 * absent or ERROR to PENDING when a request starts, then to SUCCESS, or from PENDING to ERROR.
 */
package io.foxtrot.invoices.async;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import io.foxtrot.android.sdk.models.route.FlowRoute;
import io.foxtrot.android.sdk.route.FlowRouteStore;
import io.foxtrot.android.sdk.v1.services.ProfileState;
import io.foxtrot.common.core.exceptions.ErrorReporter;
import io.foxtrot.common.core.models.DriverInfo;
import io.foxtrot.common.core.utils.ClockUtils;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.guava.util.concurrent.Futures;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;
import io.foxtrot.invoices.dao.InvoiceDao;
import io.foxtrot.invoices.models.optimized.InvoiceStatus;
import io.foxtrot.invoices.remote.InvoiceRemote;

import app.concurrent.futures.FutureExecutor;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class InvoiceRequester implements RouteRefresher {

    /**
     * Route id mapped to the clock time in milliseconds at which refreshRoute last went ahead with
     * a request; entries are only added or overwritten, never removed.
     */
    @VisibleForTesting
    final Map<String, Long> lastRequestTimes = new ConcurrentHashMap<>();
    private final InvoiceRemote gateway;
    private final InvoiceDao invoiceStore;
    private final ProfileState accountProvider;
    private final FlowRouteStore routeLookup;
    private final ErrorReporter futureHandler;
    private final FutureExecutor futureExecutor;

    private InvoiceRequester(
            @NonNull final InvoiceRemote gateway,
            @NonNull final ProfileState accountProvider,
            @NonNull final FlowRouteStore routeLookup,
            @NonNull FutureExecutor futureExecutor,
            @NonNull final InvoiceDao invoiceStore,
            @NonNull final ErrorReporter futureHandler) {
        this.gateway = gateway;
        this.accountProvider = accountProvider;
        this.routeLookup = routeLookup;
        this.futureExecutor = futureExecutor;
        this.invoiceStore = invoiceStore;
        this.futureHandler = futureHandler;
    }

    public static InvoiceRequester create(
            @NonNull final InvoiceRemote gateway,
            @NonNull final ProfileState accountProvider,
            @NonNull final FlowRouteStore routeLookup,
            @NonNull FutureExecutor futureExecutor,
            @NonNull final InvoiceDao invoiceStore,
            @NonNull final ErrorReporter futureHandler) {
        return new InvoiceRequester(gateway, accountProvider, routeLookup, futureExecutor, invoiceStore, futureHandler);
    }

    @Override
    public ListenableFuture<Void> refreshRoute(@NonNull final String routeId) {
        final Optional<InvoiceStatus> statusOptional = invoiceStore.findStatus(routeId);
        final boolean needsRequest;
        // A missing or ERROR status always asks for a fetch, PENDING asks only once the last
        // request is over a minute old, and any other status asks for none.
        if (!statusOptional.isPresent() || statusOptional.get() == InvoiceStatus.ERROR) {
            needsRequest = true;
        } else if (statusOptional.get().equals(InvoiceStatus.PENDING)) {
            // A route with no recorded request counts as requested at time zero, so a PENDING
            // status set elsewhere is refetched at once.
            final Long lastRequest = Optional.ofNullable(lastRequestTimes.get(routeId)).orElse(0L);
            // Strictly more than 60000 ms: with the last request at 100000 and now at 160000 the
            // difference is exactly 60000 and nothing is sent, while at 160001 a request goes out.
            needsRequest = ClockUtils.now().getMillis() - lastRequest > TimeUnit.MINUTES.toMillis(1);
        } else {
            needsRequest = false;
        }
        if (needsRequest) {
            final Optional<FlowRoute> routeOptional = routeLookup.findRoute(routeId);
            if (routeOptional.isPresent() && routeOptional.get().getFoxId() != null) {
                final Optional<DriverInfo> accountOptional = accountProvider.getProfileAndSession();
                // Without a profile and session there is no token for the gateway, so the method
                // returns before the timestamp or status changes.
                if (!accountOptional.isPresent()) {
                    return Futures.immediateFuture(null);
                }
                final DriverInfo fullAccount = accountOptional.get();
                // Recorded before the status is re-read, so even the SUCCESS early return below
                // counts toward the one-minute throttle.
                lastRequestTimes.put(routeId, ClockUtils.now().getMillis());
                final InvoiceStatus status = invoiceStore.findStatus(routeId).orElse(InvoiceStatus.PENDING);
                if (status == InvoiceStatus.SUCCESS) {
                    return Futures.immediateFuture(null);
                }
                // Setting PENDING before the call matters because onFetchFailed downgrades only
                // PENDING to ERROR.
                invoiceStore.updateStatus(routeId, InvoiceStatus.PENDING);
                final Long foxId = routeOptional.get().getFoxId();
                final ListenableFuture future = gateway.getRouteInvoices(fullAccount.getSession().getToken(), foxId);
                final ListenableFuture<Void> futureResult = futureExecutor.transform(future, new PendingStatusFunction(this, routeId));
                // A Throwable failing futureResult goes to FailureHandlerFunction, which records
                // ERROR through onFetchFailed and rethrows.
                final ListenableFuture<Void> failableFuture = futureExecutor.catching(
                        futureResult,
                        Throwable.class,
                        new FailureHandlerFunction(this, routeId)
                );
                final ListenableFuture<Void> watchedFuture = futureHandler.watchFuture(failableFuture, futureExecutor);
                return futureExecutor.transform(watchedFuture, DiscardFunction.INSTANCE);
            }
        }
        return Futures.immediateFuture(null);
    }

    public Optional onInvoiceFetched(@NonNull final String routeId, @NonNull final Optional result) {
        final InvoiceStatus status = invoiceStore.findStatus(routeId).orElse(InvoiceStatus.PENDING);
        // Once SUCCESS is stored, later results for the route are ignored, so a repeated
        // completion does not overwrite saved invoices.
        if (status != InvoiceStatus.SUCCESS) {
            // SUCCESS is set even for an empty result; nothing is saved, yet refreshRoute will not
            // fetch this route again.
            invoiceStore.updateStatus(routeId, InvoiceStatus.SUCCESS);
            if (result.isPresent()) {
                invoiceStore.saveInvoices(routeId, (Collection) result.get());
            }
        }
        return null;
    }

    public Optional onFetchFailed(@NonNull final String routeId, @NonNull final Throwable failure) {
        final Optional<InvoiceStatus> status = invoiceStore.findStatus(routeId);
        // An absent status defaults to ERROR, so only a route still PENDING is downgraded and a
        // stored SUCCESS survives a late failure.
        final InvoiceStatus currentStatus = status.orElse(InvoiceStatus.ERROR);
        if (currentStatus == InvoiceStatus.PENDING) {
            invoiceStore.updateStatus(routeId, InvoiceStatus.ERROR);
        }
        // Throwables.propagate rethrows unchecked exceptions and errors as they are and wraps
        // checked ones in RuntimeException, so the chain stays failed.
        throw io.foxtrot.deps.google.guava.base.Throwables.propagate(failure);
    }
}
