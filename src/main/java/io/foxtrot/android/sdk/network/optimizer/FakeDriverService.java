/*
 * Answers the driver and trip calls of RemoteApi in process, and each of those calls returns a
 * future that is already complete. createTrip and fetchDriverTrip run the same check: a reserved
 * driver id gets a failed future with UnauthorizedException, and any other driver is recorded in
 * currentDriver and answered with a pair of values from UniqueIdHolder. The remaining calls return
 * a ClientConfig filled from UniqueIdHolder, a single id from it, or null.
 */
package io.foxtrot.android.sdk.network.optimizer;

import app.api.RemoteApi;
import io.foxtrot.android.sdk.models.UniqueIdHolder;
import io.foxtrot.common.core.exceptions.UnauthorizedException;
import io.foxtrot.common.core.models.ClientConfig;
import io.foxtrot.common.core.models.DriverSession;
import io.foxtrot.common.core.models.Driver;
import io.foxtrot.common.core.network.models.DeviceInfo;
import io.foxtrot.common.core.network.models.StringPair;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.guava.util.concurrent.Futures;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public class FakeDriverService implements RemoteApi {
  /**
   * Last driver accepted by createTrip or fetchDriverTrip; it starts empty and is replaced
   * atomically, so with concurrent calls the most recent set wins.
   */
  private final AtomicReference<Optional<Driver>> currentDriver;

  private FakeDriverService() {
    currentDriver = new AtomicReference<>(Optional.empty());
  }

  public static FakeDriverService create() {
    return new FakeDriverService();
  }

  @Override
  public ListenableFuture<ClientConfig> fetchTrip(final DriverSession driverSession) {
    final ClientConfig.Builder builder = ClientConfig.builder();
    // Both key fields get values from UniqueIdHolder and the config map is empty, so the built
    // ClientConfig has every field set.
    builder.setBugsnagKey(UniqueIdHolder.getUniqueId());
    builder.setPubnubSubKey(UniqueIdHolder.getUniqueId());
    builder.setConfig(Collections.emptyMap());
    return Futures.immediateFuture(builder.build());
  }

  @Override
  public ListenableFuture createTrip(String token, Driver driver, Optional optional) {
    final String id = driver.getId();
    // The literal is the receiver of equals, so a driver with a null id is not treated as
    // unauthorized and takes the success path.
    final boolean unauthorized = "TEST_KIT_UNAUTHORIZED_DRIVER_EXTERNAL_ID".equals(id);
    if (unauthorized) {
      final UnauthorizedException exception = new UnauthorizedException("Unauthorized");
      // The failure travels inside the future rather than being thrown, so callers only see it
      // when they read the result.
      return Futures.immediateFailedFuture(exception);
    } else {
      currentDriver.set(Optional.of(driver));
      final StringPair tokens = StringPair.of(UniqueIdHolder.getUniqueId(), UniqueIdHolder.getUniqueId());
      return Futures.immediateFuture(tokens);
    }
  }

  @Override
  public ListenableFuture submitTrip(DriverSession session, DeviceInfo deviceInfo) {
    // Accepts any session and device info and completes at once with a null result.
    return Futures.immediateFuture(null);
  }

  @Override
  public ListenableFuture<StringPair> fetchDriverTrip(final Driver driver, final String token) {
    final String id = driver.getId();
    final boolean unauthorized = "TEST_KIT_UNAUTHORIZED_DRIVER_EXTERNAL_ID".equals(id);
    if (unauthorized) {
      final UnauthorizedException exception = new UnauthorizedException("Unauthorized");
      return Futures.immediateFailedFuture(exception);
    } else {
      currentDriver.set(Optional.of(driver));
      final StringPair tokens = StringPair.of(UniqueIdHolder.getUniqueId(), UniqueIdHolder.getUniqueId());
      return Futures.immediateFuture(tokens);
    }
  }

  @Override
  public ListenableFuture<String> fetchTripId(final DriverSession driver, final String token) {
    // Returns a value from UniqueIdHolder, ignoring both the session and the token passed in.
    final String driverToken = UniqueIdHolder.getUniqueId();
    return Futures.immediateFuture(driverToken);
  }
}
