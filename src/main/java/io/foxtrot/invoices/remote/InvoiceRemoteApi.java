/*
 * Sends invoice requests through ApiBase. Each call builds a URL from baseUrl and a numeric id,
 * sends a JSON body with the jwt, and maps the response with a singleton function. A
 * NotFoundException is turned into a fixed result. A payment update resolves to null, and a
 * missing route resolves to an empty Optional.
 */
package io.foxtrot.invoices.remote;

import app.shared.util.AppBootstrap;

import app.api.ServiceRequests;

import io.foxtrot.android.sdk.network.ApiBase;
import io.foxtrot.android.sdk.network.TimeoutPolicy;
import io.foxtrot.android.sdk.v1.services.ProfileState;
import io.foxtrot.common.core.exceptions.NotFoundException;
import io.foxtrot.common.core.utils.JsonUtils;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.gson.JsonObject;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;
import io.foxtrot.invoices.models.immutable.PaymentMethod;
import io.foxtrot.invoices.models.optimized.OptimizedInvoice;

import app.concurrent.futures.FutureExecutor;

import java.util.Collection;
import java.util.Map;

public class InvoiceRemoteApi extends ApiBase implements InvoiceRemote
{
    protected InvoiceRemoteApi(final ServiceRequests requests,
                               final ProfileState profileState,
                               final FutureExecutor executor,
                               final TimeoutPolicy timeoutPolicy)
    {
        super(requests, profileState, executor, timeoutPolicy);
    }

    public static InvoiceRemoteApi create(final ServiceRequests requests,
                                          final ProfileState profileState,
                                          final FutureExecutor executor,
                                          final TimeoutPolicy timeoutPolicy)
    {
        return new InvoiceRemoteApi(requests, profileState, executor, timeoutPolicy);
    }

    @Override
    public ListenableFuture<Void> updateInvoicePayment(final String jwt,
                                             final long invoiceId,
                                             final PaymentMethod paymentMethod)
    {
        // For example, invoiceId 42 fills %s to give /v1/invoices/42 under the base URL.
        final String url = AppBootstrap.format(baseUrl("/v1/invoices/%s"), invoiceId);

        final Map<String, Object> params = ImmutableMap.of(
            "payment_method", paymentMethod.getMethod());

        // Any response body is dropped, because the caller only needs to know that the call
        // completed.
        final ListenableFuture<Void> remote =
            requestExecutor.transform(put(url, jwt, JsonUtils.toJsonObject(params)), DiscardResponse.INSTANCE);

        // NotFoundException is mapped by NotFoundToNull, so an unknown invoice also completes with
        // null.
        return requestExecutor.catching(remote, NotFoundException.class, NotFoundToNull.INSTANCE);
    }

    @Override
    public ListenableFuture<Optional<Collection<OptimizedInvoice>>> getRouteInvoices(final String jwt,
                                                                                     final long routeId)
    {
        // route_id goes in the GET body as well as in the path.
        final Map<String, Object> params = ImmutableMap.of("route_id", routeId);

        JsonObject body = JsonUtils.toJsonObject(params);

        final String url = AppBootstrap.format(baseUrl("/v1/routes/%s/invoices"), routeId);

        final ListenableFuture<Optional<Collection<OptimizedInvoice>>> remote =
            requestExecutor.transform(get(url, jwt, body), InvoicesResponseMapper.INSTANCE);

        // A not-found route gives Optional.empty(), while success gives Optional.of a list that
        // may be empty, so the two cases stay distinct.
        return requestExecutor.catching(remote, NotFoundException.class, NotFoundToEmptyOptional.INSTANCE);
    }
}
