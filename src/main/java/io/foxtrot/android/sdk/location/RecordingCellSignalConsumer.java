/*
 * Copies a ProviderTag's code and label into the signal strength and signal type of the wrapped
 * TimestampedLocation builder; the recording service applies it only when a cell tag was read.
 */
package io.foxtrot.android.sdk.location;

import io.foxtrot.common.core.models.TimestampedLocation;
import io.foxtrot.deps.annimon.stream.function.Consumer;

public final class RecordingCellSignalConsumer implements Consumer<ProviderTag> {
  public final TimestampedLocation.Builder builder;

  @Override
  public final void accept(ProviderTag it) {
    builder.setSignalStrength(it.getCode());
    builder.setSignalType(it.getLabel());
  }

  public RecordingCellSignalConsumer(TimestampedLocation.Builder builder) {
    this.builder = builder;
  }
}
