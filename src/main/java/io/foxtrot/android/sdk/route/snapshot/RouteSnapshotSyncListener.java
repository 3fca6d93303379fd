package io.foxtrot.android.sdk.route.snapshot;

import android.os.Handler;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public abstract class RouteSnapshotSyncListener {

    /**
     * Used to asynchronously deliver the {@link #onUploadComplete} message.
     *
     * @return Non-null {@link Handler} on which the {@link #onUploadComplete} message will be
     * delivered.
     */
    @NonNull
    @Keep
    public abstract Handler getHandler();

    /**
     * Does nothing by default. It is delivered on the Handler returned by getHandler.
     */
    @Keep
    public void onUploadComplete(RouteSnapshot snapshot) {}
}
