/*
 * Guava Function used as the NotFoundException fallback in markDelivered's future; it passes the
 * stored wayPoint and the caught exception to RouteDeliveryController.handleDeleteRouteNotFound.
 */
package io.foxtrot.android.sdk.dispatch;

import io.foxtrot.common.core.exceptions.NotFoundException;
import io.foxtrot.deps.google.guava.base.Function;

public final class DeleteRouteNotFoundHandler implements Function<NotFoundException, Void> {
    public final RouteDeliveryController controller;
    public final String wayPoint;

    public DeleteRouteNotFoundHandler(RouteDeliveryController controller, String wayPoint) {
      this.controller = controller;
      this.wayPoint = wayPoint;
    }

    @Override
    public Void apply(NotFoundException input) {
      // The controller returns null, so the future this handler catches completes normally instead
      // of failing.
      return controller.handleDeleteRouteNotFound(wayPoint, input);
    }
  }
