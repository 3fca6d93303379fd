/*
 * Holds the construction logic that the factories in this package delegate to. It resolves the
 * service endpoints from SDK configuration plus an optional override. It also wraps the shared
 * request settings, executor and timeout policy into the driver, location and route API clients.
 * The override set at construction is its only state, and each create method delegates to a static
 * factory of the matching API class.
 */
package io.foxtrot.android.sdk.network.di;

import io.foxtrot.android.sdk.v1.services.ProfileState;
import io.foxtrot.android.sdk.network.DriverApi;
import io.foxtrot.android.sdk.network.LocationApi;
import io.foxtrot.android.sdk.network.RouteApi;
import io.foxtrot.android.sdk.network.TimeoutPolicy;
import io.foxtrot.android.sdk.network.route.DeviceInfo;
import io.foxtrot.android.sdk.route.TransactionRunner;
import io.foxtrot.android.sdk.runtime.ConfigHolder;
import io.foxtrot.deps.annimon.stream.Optional;
import app.api.LocationUploader;
import app.api.RemoteApi;
import app.api.ServiceRequests;
import app.concurrent.futures.FutureExecutor;

import java.util.concurrent.atomic.AtomicReference;

public class NetworkModule {

    /**
     * Starts empty and is replaced by the constructor; createEndpoints reads the current value on
     * each call.
     */
    private final AtomicReference<Optional<String>> endpointOverride = new AtomicReference<>(Optional.empty());

    public NetworkModule(Optional<String> endpointOverride) {
        this.endpointOverride.set(endpointOverride);
    }

    public ProfileState createEndpoints(ConfigHolder sdk) {
        final String foxtrotApiUrl = sdk.getConfig().getString("sdk.foxtrot.api.url");
        final String timeseriesApiUrl = sdk.getConfig().getString("sdk.timeseries.api.url");
        return ProfileState.create(endpointOverride.get(), foxtrotApiUrl, timeseriesApiUrl);
    }

    public RemoteApi<DeviceInfo> createApi(ServiceRequests httpConfig,
                                           ProfileState endpoints, FutureExecutor client,
                                           TimeoutPolicy timeoutPolicy) {
        return DriverApi.newInstance(httpConfig, endpoints, client, timeoutPolicy);
    }

    public LocationUploader createAsyncApi(ServiceRequests httpConfig, ProfileState
            endpoints, FutureExecutor client, TimeoutPolicy timeoutPolicy) {
        return LocationApi.newInstance(httpConfig, endpoints, client, timeoutPolicy);
    }

    /**
     * The return type is fully qualified because the RouteApi name imported here is the
     * implementation class whose newInstance builds the result.
     */
    public app.api.RouteApi createTelemetryApi(ServiceRequests httpConfig, ProfileState
            endpoints, TransactionRunner telemetryService, FutureExecutor client, TimeoutPolicy timeoutPolicy) {
        return RouteApi.newInstance(httpConfig, endpoints, client, timeoutPolicy);
    }

}
