/*
 * Posts a route's accounting record to the server through ApiBase. The record's client id, cash
 * received in cents and cash container id are nested under "record" in the JSON body. The response
 * is ignored, and a not-found error completes the future with null.
 */
package io.foxtrot.invoices.remote;

import app.shared.util.AppBootstrap;

import app.api.ServiceRequests;

import io.foxtrot.android.sdk.network.ApiBase;
import io.foxtrot.android.sdk.network.TimeoutPolicy;
import io.foxtrot.android.sdk.v1.services.ProfileState;
import io.foxtrot.common.core.exceptions.NotFoundException;
import io.foxtrot.common.core.utils.JsonUtils;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;
import io.foxtrot.invoices.models.immutable.RouteAccountingRecord;

import app.concurrent.futures.FutureExecutor;

import java.util.Map;

public class RouteAccountingRemoteApi extends ApiBase implements RouteAccountingRemote
{
    protected RouteAccountingRemoteApi(final ServiceRequests requests,
                                       final ProfileState profileState,
                                       final FutureExecutor executor,
                                       final TimeoutPolicy timeoutPolicy)
    {
        super(requests, profileState, executor, timeoutPolicy);
    }

    public static RouteAccountingRemoteApi create(final ServiceRequests requests,
                                                  final ProfileState profileState,
                                                  final FutureExecutor executor,
                                                  final TimeoutPolicy timeoutPolicy)
    {
        return new RouteAccountingRemoteApi(requests, profileState, executor, timeoutPolicy);
    }

    @Override
    public ListenableFuture<Void> submitAccounting(final String jwt,
                                                   final long routeId,
                                                   final RouteAccountingRecord record)
    {
        // ImmutableMap.builder rejects null keys or values, so each of the three record fields
        // must be non-null.
        final Map<String, Object> requestParams = ImmutableMap.of("record",
            ImmutableMap.builder()
                .put("client_id", record.getId())
                .put("cash_received_cents", record.getCashReceivedCents())
                .put("cash_container_id", record.getCashContainerId())
                .build());

        // For example, routeId 7 gives /v1/routes/7/accounting under the base URL.
        final String url = AppBootstrap.format(baseUrl("/v1/routes/%s/accounting"), routeId);

        final ListenableFuture<Void> remote =
            requestExecutor.transform(post(url, jwt, JsonUtils.toJsonObject(requestParams)), IgnoreResponse.INSTANCE);

        // NotFoundException becomes null through NotFoundToNullQuiet, so an unknown route does not
        // fail the future.
        return requestExecutor.catching(remote, NotFoundException.class, NotFoundToNullQuiet.INSTANCE);
    }
}
