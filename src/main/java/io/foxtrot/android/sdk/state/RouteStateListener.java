/*
 * Callback base for route notifications: subclasses must return a non-null Handler that the
 * dispatcher posts callbacks to, and may override either no-op callback.
 */
package io.foxtrot.android.sdk.state;

import android.os.Handler;

import androidx.annotation.NonNull;

import io.foxtrot.common.core.models.route.OptimizedRoute;

import java.util.EnumSet;

public abstract class RouteStateListener {

    @NonNull
    public abstract Handler getHandler();

    public void onRouteChanged(final OptimizedRoute route, final EnumSet<RouteChangeInfo> routeChangeInfo) {
    }

    public void onAllRoutesFinished() {
    }
}
