/*
 * Callable that runs one sync pass over all stored snapshots on the manager it holds, always
 * returning null.
 */
package io.foxtrot.android.sdk.route.snapshot;

import java.util.concurrent.Callable;

public final class SyncRoutesCallable implements Callable {


    public SyncRoutesCallable(RouteSnapshotManager manager) {
        this.manager = manager;
    }

    @Override
    public final Object call() {
        this.manager.syncSnapshots();

        return null;
    }

    public final RouteSnapshotManager manager;
}
