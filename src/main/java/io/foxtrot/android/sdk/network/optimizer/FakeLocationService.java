/*
 * Satisfies LocationUploader by ignoring the token, the locations and the required fields and
 * returning a future already completed with null, so every upload appears to succeed.
 */
package io.foxtrot.android.sdk.network.optimizer;

import app.api.LocationUploader;
import io.foxtrot.common.core.models.TimestampedLocation;
import io.foxtrot.deps.google.guava.util.concurrent.Futures;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;

import java.util.Collection;
import java.util.EnumSet;

public class FakeLocationService implements LocationUploader {
  @Override
  public ListenableFuture<Void> uploadLocations(
      final String deviceInfoToken,
      final Collection<TimestampedLocation> locations,
      final EnumSet<TimestampedLocation.OptionalField> requiredFields) {
    return Futures.immediateFuture(null);
  }
}
