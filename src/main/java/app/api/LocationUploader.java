/*
 * Declares an asynchronous upload of timestamped locations under a token, sending only the chosen
 * optional fields and completing with no value.
 */
package app.api;

import io.foxtrot.common.core.models.TimestampedLocation;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;

import java.util.Collection;
import java.util.EnumSet;

public interface LocationUploader {
  ListenableFuture<Void> uploadLocations(String token,
      Collection<TimestampedLocation> locations,
      EnumSet<TimestampedLocation.OptionalField> fields);
}
