/*
 * Contract for sending a route for a driver, returning a future of the resulting InternalRoute. A
 * UUID idempotency key goes with each send, and headers exposes a string-to-string map.
 */
package io.foxtrot.android.sdk.dispatch;

import io.foxtrot.common.core.models.DriverInfo;
import io.foxtrot.common.core.models.route.InternalRoute;
import io.foxtrot.common.core.models.route.Route;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;

import java.util.Map;
import java.util.UUID;

public interface RouteUploader {
    ListenableFuture<InternalRoute> sendRoute(
        final DriverInfo driver,
        final Route route,
        final UUID idempotencyKey
    );

    Map<String, String> headers();
}
