/*
 * Turns SDK-side models into JSON bodies and sends them through the request helpers inherited from
 * ApiBase. Each call returns a future transformed by a singleton function. Route activities and
 * device metrics go to locationUrl paths, with the session token also copied into the body as
 * "auth_token". Route summaries and diagnostic batches go to baseUrl paths, with the token only in
 * the authorization argument. Instances come only from create, which forwards to the private
 * constructor.
 */
package io.foxtrot.android.sdk.network;

import io.foxtrot.android.sdk.device.metrics.DeviceMetricData;
import io.foxtrot.android.sdk.diagnostics.RouteSummary;
import io.foxtrot.android.sdk.models.route.TemporalRouteMeta;
import io.foxtrot.android.sdk.network.serialization.MetricEventMapper;
import io.foxtrot.android.sdk.network.serialization.ModelJsonConverter;
import io.foxtrot.android.sdk.operations.models.DiagnosticBatch;
import io.foxtrot.android.sdk.v1.services.ProfileState;
import io.foxtrot.common.core.exceptions.NotFoundException;
import io.foxtrot.common.core.models.DriverSession;
import io.foxtrot.common.core.network.models.StatusResponse;
import io.foxtrot.common.core.utils.JsonUtils;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.google.gson.JsonObject;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;
import io.foxtrot.deps.google.guava.util.concurrent.Futures;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;
import app.concurrent.futures.FutureExecutor;
import app.api.ServiceRequests;

import java.util.Collection;
import java.util.List;

/**
 * Sends SDK-side route activities, device metrics and diagnostics to the API.
 */
public class DriverDataService extends ApiBase implements DataSyncApi {

    private DriverDataService(ServiceRequests requests, ProfileState profileState,
                              FutureExecutor requestExecutor, TimeoutPolicy timeoutPolicy) {
        super(requests, profileState, requestExecutor, timeoutPolicy);
    }

    /**
     * Sole way to build the service; the arguments go unchanged to ApiBase.
     */
    public static DriverDataService create(ServiceRequests requests,
                                           ProfileState profileState,
                                           FutureExecutor requestExecutor,
                                           TimeoutPolicy timeoutPolicy) {
        return new DriverDataService(requests, profileState, requestExecutor, timeoutPolicy);
    }

    @Override
    public ListenableFuture<Void> uploadTemporalRouteMeta(DriverSession authContext, List<TemporalRouteMeta> route) {
        JsonObject data = ModelJsonConverter.routeActivitiesToJson(route);

        // The token is sent twice, inside the JSON body and as the authorization argument to post.
        // It has to be added after routeActivitiesToJson has built the object it goes into.
        data.addProperty("auth_token", authContext.getToken());
        ListenableFuture<StatusResponse> future = post(locationUrl("/v1/route/activities"),
                authContext.getToken(),
                data);
        // The StatusResponse goes through NullResponseMapper, so callers get a future of Void that
        // only signals success or failure.
        return requestExecutor.transform(future, NullResponseMapper.INSTANCE);
    }

    @Override
    public ListenableFuture<Void> uploadDeviceMetrics(DriverSession auth, Collection<DeviceMetricData> dataList) {
        try {
            // Each DeviceMetricData is mapped by MetricEventMapper, and the resulting list sits
            // under the single "device_metrics" key. An empty collection yields an empty list
            // there.
            JsonObject data = JsonUtils.toJsonObject(ImmutableMap.of(
                    "device_metrics", Stream.of(dataList)
                            .map(MetricEventMapper.INSTANCE)
                            .collect(StreamCollectors.toList())));

            data.addProperty("auth_token", auth.getToken());

            ListenableFuture<StatusResponse> future = post(locationUrl("/v1/driver/device_metrics"), auth.getToken(), data);
            return requestExecutor.transform(future, NullResponseConverter.INSTANCE);
        } catch (NotFoundException e) {
            return Futures.immediateFuture(null);
        }
    }

    @Override
    public ListenableFuture<List<RouteSummary>> fetchRouteSummaries(DriverSession authContext) {
        // An empty JSON object is sent as the GET payload, and the token travels only as the
        // authorization argument.
        JsonObject data = new JsonObject();
        ListenableFuture<StatusResponse> future = get(baseUrl("/v1/private/driver/diagnostic_requests"),
                authContext.getToken(),
                data);
        return requestExecutor.transform(future, DiagnosticRequestsExtractor.INSTANCE);
    }

    @Override
    public ListenableFuture<Void> uploadOperations(DriverSession authContext, DiagnosticBatch batch) {
        // Unlike the two upload methods above, this body gets no "auth_token" property.
        JsonObject data = ModelJsonConverter.pageToJson(batch);
        ListenableFuture<StatusResponse> future = post(baseUrl("/v1/private/sdk_diagnostic"),
                authContext.getToken(),
                data);
        return requestExecutor.transform(future, NullResponseFunction.INSTANCE);
    }
}
