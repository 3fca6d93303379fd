/*
 * Delivers one upload-complete callback, posted on the listener's Handler.
 */
package io.foxtrot.android.sdk.route.snapshot;

public final class UploadCompleteRunnable implements Runnable {
    public final RouteSnapshotSyncListener listener;
    public final RouteSnapshot snapshot;

    public UploadCompleteRunnable(RouteSnapshotSyncListener listener, RouteSnapshot snapshot) {
        this.listener = listener;
        this.snapshot = snapshot;
    }

    @Override
    public final void run() {
        // The snapshot is reduced to a RouteSnapshotKey first, so listeners receive only its id
        // and route id.
        this.listener.onUploadComplete(RouteSnapshotKey.from(this.snapshot));
    }
}
