/*
 * Public static entry point that turns an OptimizedRoute into a RouteIndex by delegating to
 * RouteIndexModel.fromRoute.
 */
package io.foxtrot.android.sdk;

import androidx.annotation.Keep;

import io.foxtrot.android.sdk.models.route.optimized.RouteIndexModel;
import io.foxtrot.common.core.models.route.OptimizedRoute;
import io.foxtrot.common.core.models.route.RouteIndex;

@Keep
public class FoxtrotTools {
    @Keep
    public static RouteIndex indexOptimizedRoute(OptimizedRoute optimizedRoute) {
        return RouteIndexModel.fromRoute(optimizedRoute);
    }
}
