/*
 * Stateless singleton with the same mapping as RouteFoxIdFunction: a stored route becomes an
 * Optional of its server id, which is empty when the id is null.
 */
package io.foxtrot.android.sdk.c2.routing;

import io.foxtrot.android.sdk.models.route.FlowRoute;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.function.Function;

public final class RouteFoxIdMapper
    implements Function<FlowRoute, Optional<Long>> {

  public static final RouteFoxIdMapper INSTANCE = new RouteFoxIdMapper();

  @Override
  public final Optional<Long> apply(FlowRoute elvisOperator) {
    return Optional.ofNullable(elvisOperator.getFoxId());
  }

  private RouteFoxIdMapper() {}
}
