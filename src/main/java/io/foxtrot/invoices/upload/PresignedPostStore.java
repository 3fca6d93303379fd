/*
 * Storage for presigned posts that is also a reset listener, supplying a task to run on reset.
 */
package io.foxtrot.invoices.upload;

import io.foxtrot.android.sdk.dispatch.ResetRegistry;
import io.foxtrot.deps.annimon.stream.Optional;

public interface PresignedPostStore extends ResetRegistry.ResetListener {

  void insert(PresignedPost presignedPost);

  void delete(PresignedPost presignedPost);

  /**
   * Returns a post for the route and method that expires strictly after expiresAfter, or empty.
   */
  Optional<PresignedPost> findValid(Long routeId, Long expiresAfter, PresignedPostMethod method);
}
