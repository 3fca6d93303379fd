/*
 * Function that, given a DriverInfo, submits a BatchSendTask for the stored
 * RouteActivityController to that controller's own executor and returns the resulting future.
 */
package io.foxtrot.android.sdk.dispatch;

import io.foxtrot.common.core.models.DriverInfo;
import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;

public final class RouteSyncFunction implements Function<DriverInfo, ListenableFuture<Void>> {
    public final RouteActivityController routeSession;

    public RouteSyncFunction(RouteActivityController session) {
      routeSession = session;
    }

    @Override
    public ListenableFuture<Void> apply(DriverInfo input) {
      return routeSession.executor.submit(new BatchSendTask(routeSession));
    }
  }
