/*
 * Identity mapping that returns a Route2 typed as InternalRoute, letting getRouteStop turn an
 * Optional of Route2 into an Optional of InternalRoute; it compiles because Route2 is an
 * InternalRoute.
 */
package io.foxtrot.android.sdk.network.optimizer;

import io.foxtrot.android.sdk.network.route.Route2;
import io.foxtrot.common.core.models.route.InternalRoute;
import io.foxtrot.deps.annimon.stream.function.Function;

final class RouteCastFunction implements Function<Route2, InternalRoute> {
  static final RouteCastFunction INSTANCE = new RouteCastFunction();

  private RouteCastFunction() {
    super();
  }

  @Override
  public InternalRoute apply(final Route2 t) {
    return t;
  }
}
