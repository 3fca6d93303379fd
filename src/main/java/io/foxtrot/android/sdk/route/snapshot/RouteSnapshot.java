/*
 * Minimal snapshot identity: a snapshot id plus the id of the route it belongs to.
 */
package io.foxtrot.android.sdk.route.snapshot;

import androidx.annotation.Keep;

@Keep
public interface RouteSnapshot {

    String getId();

    String getRouteId();

}
