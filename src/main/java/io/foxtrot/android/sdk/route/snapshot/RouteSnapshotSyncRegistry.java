/*
 * Contract for registering sync listeners and broadcasting upload completions to them.
 */
package io.foxtrot.android.sdk.route.snapshot;

public interface RouteSnapshotSyncRegistry {
    void notifyUploadComplete(RouteSnapshot drs);

    void addListener(RouteSnapshotSyncListener listener);

    void removeListener(RouteSnapshotSyncListener listener);
}
