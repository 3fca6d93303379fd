/*
 * Guava function that forwards a failed snapshot upload, with its request key, to
 * SnapshotUploadHandler.onUploadFailed. That method always rethrows, so applying this function
 * never returns normally.
 */
package io.foxtrot.android.sdk.c2.routing;

import io.foxtrot.android.sdk.operations.models.RouteSnapshotKey;
import io.foxtrot.deps.google.guava.base.Function;

public final class SnapshotUploadFailure implements Function<Throwable, Void> {

  public final SnapshotUploadHandler owner;

  public final RouteSnapshotKey request;

  public SnapshotUploadFailure(
      SnapshotUploadHandler owner,
      RouteSnapshotKey request) {
    this.owner = owner;
    this.request = request;
  }

  @Override
  public final Void apply(Throwable error) {
    return owner.onUploadFailed(request, error);
  }
}
