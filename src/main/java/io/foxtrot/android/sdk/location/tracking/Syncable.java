package io.foxtrot.android.sdk.location.tracking;

import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;

/**
 * Contract for starting an immediate upload of cached locations.
 */
public interface Syncable {

  /**
   * Begins attempting to upload all cached locations.
   *
   * @return A Guava ListenableFuture with no data for use with a callback or an immediate method call.
   */
  ListenableFuture<Void> uploadNow();
}
