/*
 * Syncable route sync that can also be started and stopped.
 */
package io.foxtrot.android.sdk.dispatch;

import io.foxtrot.android.sdk.location.tracking.Syncable;

public interface RouteSyncController extends Syncable {
    void start();

    void stop();
}
