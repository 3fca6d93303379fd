/*
 * Function adapter that forwards a NotFoundException, together with the client key captured at
 * construction, to RouteDeliveryController.handleFinishRouteNotFound. It always returns null.
 */
package io.foxtrot.android.sdk.dispatch;

import io.foxtrot.common.core.exceptions.NotFoundException;
import io.foxtrot.deps.google.guava.base.Function;

public final class NotFoundHandler implements Function<NotFoundException, Void> {
    public final RouteDeliveryController target;
    public final String clientKey;

    public NotFoundHandler(final RouteDeliveryController target, final String clientKey) {
        this.target = target;
        this.clientKey = clientKey;
    }

    @Override
    public Void apply(final NotFoundException from) {
        target.handleFinishRouteNotFound(clientKey, from);
        return null;
    }
}
