/*
 * Guava function applied after a successful snapshot upload; it passes the request key and the
 * Void result to SnapshotUploadHandler.onUploaded, which returns null.
 */
package io.foxtrot.android.sdk.c2.routing;

import io.foxtrot.android.sdk.operations.models.RouteSnapshotKey;
import io.foxtrot.deps.google.guava.base.Function;

public final class SnapshotUploadSuccess implements Function<Void, Void> {

  public final SnapshotUploadHandler owner;

  public final RouteSnapshotKey params;

  public SnapshotUploadSuccess(SnapshotUploadHandler owner, RouteSnapshotKey params) {
    this.owner = owner;
    this.params = params;
  }

  @Override
  public final Void apply(Void _false) {
    return owner.onUploaded(this.params, _false);
  }
}
