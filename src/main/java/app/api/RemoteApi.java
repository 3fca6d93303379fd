/*
 * Declares asynchronous trip calls against a remote service, each returning a ListenableFuture:
 * fetching, creating and submitting trips, and looking up a driver's trip or a trip id.
 */
package app.api;

import io.foxtrot.common.core.models.ClientConfig;
import io.foxtrot.common.core.models.Driver;
import io.foxtrot.common.core.models.DriverSession;
import io.foxtrot.common.core.network.models.DeviceInfo;
import io.foxtrot.common.core.network.models.StringPair;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;

/**
 * T fixes which DeviceInfo subtype submitTrip accepts as its trip payload.
 */
public interface RemoteApi<T extends DeviceInfo> {

  ListenableFuture<ClientConfig> fetchTrip(DriverSession session);

  ListenableFuture<StringPair> createTrip(String clientKey,
      Driver driver,
      Optional<String> vehicleId);

  ListenableFuture<Void> submitTrip(DriverSession session, T trip);

  ListenableFuture<StringPair> fetchDriverTrip(Driver driver, String serviceToken);

  ListenableFuture<String> fetchTripId(DriverSession session, String serviceToken);
}
