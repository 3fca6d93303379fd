/*
 * Route and delivery endpoints over ApiBase: each method builds a baseUrl path, often filling a
 * route id into a template, sends at most one request, and converts the StatusResponse with a
 * singleton mapper through requestExecutor.transform. Many methods then attach a NotFoundException
 * handler with catching, so not-found becomes an empty Optional for lookups and a null Void result
 * for state changes. Because catching is applied after transform, a NotFoundException raised by
 * the mapper is handled the same way as one from the request.
 */
package io.foxtrot.android.sdk.network;

import static io.foxtrot.common.core.utils.JsonUtils.toJsonObject;
import static app.shared.util.AppBootstrap.format;

import io.foxtrot.android.sdk.network.serialization.DeliveryMapJsonAccumulator;
import io.foxtrot.android.sdk.network.requests.routejson.RouteJsonEncoder;
import io.foxtrot.android.sdk.v1.services.ProfileState;
import io.foxtrot.common.core.exceptions.NotFoundException;
import io.foxtrot.common.core.models.ApiResult;
import io.foxtrot.common.core.models.DriverSession;
import io.foxtrot.common.core.models.route.InternalRoute;
import io.foxtrot.common.core.models.route.ScheduledDeliveryAttempt;
import io.foxtrot.common.core.models.route.TimedStop;
import io.foxtrot.common.core.network.models.StatusResponse;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.google.gson.JsonArray;
import io.foxtrot.deps.google.gson.JsonObject;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;
import io.foxtrot.deps.google.guava.collect.Multimap;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;
import app.api.ServiceRequests;
import app.concurrent.futures.FutureExecutor;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class RouteApi extends ApiBase implements app.api.RouteApi {

    protected RouteApi(ServiceRequests requestClient, ProfileState hostConfig,
                       FutureExecutor requestExecutor, TimeoutPolicy timeoutPolicy) {
        super(requestClient, hostConfig, requestExecutor, timeoutPolicy);
    }

    public static RouteApi newInstance(ServiceRequests requestClient, ProfileState config,
                                       FutureExecutor requestExecutor, TimeoutPolicy timeoutPolicy) {
        return new RouteApi(requestClient, config, requestExecutor, timeoutPolicy);
    }

    @Override
    public ListenableFuture<Optional<InternalRoute>> getRouteStop(DriverSession session, long foxId) {
        // foxId fills %d, so 7 gives baseUrl("/v2/route/7"); RouteOptionalMapper builds the
        // Optional, and a not-found failure becomes Optional.empty().
        JsonObject params = toJsonObject(ImmutableMap.of("with_deliveries", true));
        ListenableFuture<StatusResponse> fetched = this.get(format(
                baseUrl("/v2/route/%d"), foxId), session.getToken(), params);
        ListenableFuture<Optional<InternalRoute>> handled =
                requestExecutor.transform(fetched, RouteOptionalMapper.INSTANCE);
        return requestExecutor.catching(handled, NotFoundException.class, status1 -> Optional.empty());
    }

    @Override
    public ListenableFuture<List<TimedStop>> getRoutes(DriverSession session) {
        // No parameters; RoutesListMapper converts the "routes" array into a list of TimedStop in
        // response order.
        ListenableFuture<StatusResponse> fetched = this.get(baseUrl("/v1/driver/routes/versions"),
                session.getToken(),
                new JsonObject());
        return requestExecutor.transform(fetched, RoutesListMapper.INSTANCE);
    }

    @Override
    public ListenableFuture<Void> removeStops(DriverSession driverSession, Set<Long> set) {
        // There is no empty-set check: the set goes into the body as delivery_ids, and
        // NullResponseProcessor reduces the response to Void.
        JsonObject params = toJsonObject(ImmutableMap.of("delivery_ids", set));
        ListenableFuture<StatusResponse> updated = this.post(baseUrl("/v2/delivery/attempts/undo"),
                driverSession.getToken(), params);
        return requestExecutor.transform(updated, NullResponseProcessor.INSTANCE);
    }

    @Override
    public ListenableFuture<Void> cancelRoute(DriverSession session, long routeId) {
        // DELETE to /v2/routes/{routeId}; IgnoreNotFound counts not-found as success, so
        // cancelling a route the server no longer has completes with null.
        ListenableFuture<StatusResponse> canceled = this.delete(format(baseUrl("/v2/routes/%d"), routeId),
                session.getToken(), new JsonObject());
        ListenableFuture<Void> handled = requestExecutor.transform(canceled, NullResponseHandler.INSTANCE);
        return requestExecutor.catching(handled, NotFoundException.class, IgnoreNotFound.INSTANCE);
    }

    @Override
    public ListenableFuture<Void> deleteRoute(DriverSession session, long routeId) {
        // Sends a PUT to /v2/route/{routeId}/finish with an empty body rather than a DELETE;
        // IgnoreResponse drops the response and not-found resolves to null.
        ListenableFuture<StatusResponse> canceled = this.put(format(baseUrl("/v2/route/%d/finish"), routeId),
                session.getToken(), new JsonObject());
        ListenableFuture<Void> handled = requestExecutor.transform(canceled, IgnoreResponse.INSTANCE);
        return requestExecutor.catching(handled, NotFoundException.class, status3 -> null);
    }

    @Override
    public ListenableFuture<Void> markArrived(String token, Long routeId, Long endTimeMillis) {
        // endTimeMillis travels as ended_time_millis; IgnoreNotFoundError turns a not-found
        // failure into a null result.
        ListenableFuture<StatusResponse> arrived = this.put(format(baseUrl("/v2/routes/%d/ended_timestamp"),
                routeId),
                token, toJsonObject(ImmutableMap.of("ended_time_millis", endTimeMillis)));
        ListenableFuture<Void> handled = requestExecutor.transform(arrived, NullResponseConverterTwo.INSTANCE);
        return requestExecutor.catching(handled, NotFoundException.class, IgnoreNotFoundError.INSTANCE);
    }

    @Override
    public ListenableFuture<Void> markDeparted(String token, Long routeId, Long startTimeMillis) {
        // Counterpart of markArrived for the start time: a PUT to .../start with
        // start_time_millis, the response discarded and not-found mapped to null.
        ListenableFuture<StatusResponse> started = this.put(format(baseUrl("/v2/routes/%d/start"), routeId),
                token, toJsonObject(ImmutableMap.of("start_time_millis", startTimeMillis)));
        ListenableFuture<Void> handled = requestExecutor.transform(started, DiscardResponse.INSTANCE);
        return requestExecutor.catching(handled, NotFoundException.class, status5 -> null);
    }

    @Override
    public ListenableFuture<Void> updateStatus(String driverToken,
                                               String snapshotId,
                                               String routeId,
                                               Optional<Long> foxRouteId,
                                               long takenTimestampMillis) {
        // Runs before any request: an empty foxRouteId makes orElseThrow throw the exception from
        // MissingFoxIdSupplier(routeId) directly, so the caller sees a thrown exception rather
        // than a failed future.
        Long id = foxRouteId.orElseThrow(new MissingFoxIdSupplier(routeId));
        // snapshotId and the timestamp go in the body; the resolved route id appears only in the
        // path.
        ListenableFuture<StatusResponse> set = this.post(format(baseUrl("/v2/routes/%d/snapshots"),
                id),
                driverToken, toJsonObject(ImmutableMap.of("snapshot_client_id", snapshotId,
                        "taken_timestamp_millis", takenTimestampMillis)));
        ListenableFuture<Void> handled = requestExecutor.transform(set, NullResultMapperB.INSTANCE);
        return requestExecutor.catching(handled, NotFoundException.class, status6 -> null);
    }

    @Override
    public ListenableFuture<Optional<ApiResult>> fetchRouteStatus(String accessToken, String txId) {
        // txId fills the import status path; RouteIdExtractor yields the Optional<ApiResult>, and
        // not-found maps to Optional.empty().
        ListenableFuture<StatusResponse> fetched = this.get(format(baseUrl("/v1/import/status/%s"), txId),
                accessToken, new JsonObject());
        ListenableFuture<Optional<ApiResult>> handled
                = requestExecutor.transform(fetched, RouteIdExtractor.INSTANCE);
        return requestExecutor.catching(handled, NotFoundException.class, status7 -> Optional.empty());
    }

    @Override
    public ListenableFuture<String> fetchRouteId(String accessToken, InternalRoute route) {
        // RouteJsonEncoder builds the whole body from the route; TxidMapper extracts the String
        // result from the response.
        JsonObject params = RouteJsonEncoder.routeJson(route);
        ListenableFuture<StatusResponse> posted = this.post(baseUrl("/v2/driver/routes"),
                accessToken, params);
        return requestExecutor.transform(posted, TxidMapper.INSTANCE);
    }

    @Override
    public ListenableFuture<Optional<Long>> findStopId(DriverSession session, String clientId) {
        // Looks up by client_id; RouteIdMapper always wraps a value, so Optional.empty() comes
        // only from the not-found handler.
        JsonObject params = toJsonObject(ImmutableMap.of("client_id", clientId));
        ListenableFuture<StatusResponse> fetched = this.get(baseUrl("/v1/route/id"),
                session.getToken(), params);
        ListenableFuture<Optional<Long>> matchesFuture =
                requestExecutor.transform(fetched, RouteIdMapper.INSTANCE);
        return requestExecutor.catching(matchesFuture, NotFoundException.class, status8 -> Optional.empty());
    }

    @Override
    public ListenableFuture<Map<String, Long>> mapStopIds(DriverSession session,
            Multimap<Long, ScheduledDeliveryAttempt> attempts) {
        // Every (key, attempt) entry of the multimap is handed to a DeliveryMapJsonAccumulator
        // built with the flag true and entryJson, the array that is later sent as "attempts".
        JsonArray entryJson = new JsonArray();

        Stream.of(attempts.entries())
            .forEach(new DeliveryMapJsonAccumulator(true, entryJson));

        JsonObject params = toJsonObject(ImmutableMap.of("attempts", entryJson));
        ListenableFuture<StatusResponse> posted = this.post(baseUrl("/v2/delivery/attempts"),
                session.getToken(), params);
        // There is no not-found handling here; DeliveryAttemptsMapper turns the response's
        // attempts array into a map of String keys to Long ids.
        return this.requestExecutor.transform(posted, DeliveryAttemptsMapper.INSTANCE);
    }

}
