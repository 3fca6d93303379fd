/*
 * Stateless function converting an ETA given in seconds into a DateTime by scaling it to
 * milliseconds.
 */
package io.foxtrot.android.sdk.network.serialization;

import io.foxtrot.common.core.utils.ClockUtils;
import io.foxtrot.deps.annimon.stream.function.Function;

import org.joda.time.DateTime;

/**
 * Map ETAs in seconds to a Date object.
 */
public final class EtaToDateMapper implements Function<Long, DateTime> {
  public static final EtaToDateMapper INSTANCE = new EtaToDateMapper();

  @Override
  public DateTime apply(final Long etaSeconds) {
    // For example 90 seconds becomes 90000 ms; a null argument throws on unboxing.
    return ClockUtils.fromMillis(etaSeconds * 1000);
  }

  private EtaToDateMapper() {
  }
}
