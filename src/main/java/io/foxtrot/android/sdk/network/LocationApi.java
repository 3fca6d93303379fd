/*
 * Uploads a batch of timestamped driver locations in one POST to
 * locationUrl("/v2/location/driver"), after reducing each location's optional fields to the
 * requested set. The result is a Void future, and an empty batch returns early without any
 * request.
 */
package io.foxtrot.android.sdk.network;

import static io.foxtrot.common.core.utils.JsonUtils.toJsonObject;

import io.foxtrot.android.sdk.v1.services.ProfileState;
import io.foxtrot.common.core.models.TimestampedLocation;
import io.foxtrot.common.core.network.models.StatusResponse;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.google.gson.JsonArray;
import io.foxtrot.deps.google.gson.JsonObject;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;
import io.foxtrot.deps.google.guava.util.concurrent.Futures;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;
import app.api.LocationUploader;
import app.api.ServiceRequests;
import app.concurrent.futures.FutureExecutor;

import java.util.Collection;
import java.util.EnumSet;

public class LocationApi extends ApiBase implements LocationUploader  {

  private LocationApi(ServiceRequests requestClient, ProfileState hostConfig,
                      FutureExecutor requestExecutor, TimeoutPolicy timeoutPolicy) {
    super(requestClient, hostConfig, requestExecutor, timeoutPolicy);
  }

  public static LocationApi newInstance(ServiceRequests requestClient,
                                        ProfileState hostConfig, FutureExecutor requestExecutor, TimeoutPolicy timeoutPolicy) {
    return new LocationApi(requestClient, hostConfig, requestExecutor, timeoutPolicy);
  }

  @Override
  public ListenableFuture<Void> uploadLocations(String token, Collection<TimestampedLocation> collection, EnumSet<TimestampedLocation.OptionalField> flagsToKeep) {
    // An empty collection sends no request: the caller gets an already-completed future holding
    // null.
    if (collection.isEmpty()) {
      return Futures.immediateFuture(null);
    }

    JsonArray jsonLocations = new JsonArray();

    // Each location passes through LocationFlagFilter with flagsToKeep and is appended in the
    // collection's iteration order, so three locations yield a three-element "locations" array in
    // a single request.
    Stream.of(collection)
        .map(new LocationFlagFilter(flagsToKeep))
        .forEach(jsonLocations::add);

    JsonObject params = toJsonObject(ImmutableMap.of("locations", jsonLocations));

    ListenableFuture<StatusResponse> posted = this.post(locationUrl("/v2/location/driver"), token, params);
    // NullResultMapperC reduces the StatusResponse to the Void result.
    return requestExecutor.transform(posted, NullResultMapperC.INSTANCE);
  }
}
