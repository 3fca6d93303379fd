/*
 * Stateless function converting a count of seconds into a DateTime by scaling to milliseconds, the
 * same arithmetic EtaToDateMapper uses.
 */
package io.foxtrot.android.sdk.network.serialization;

import io.foxtrot.common.core.utils.ClockUtils;
import io.foxtrot.deps.annimon.stream.function.Function;

import org.joda.time.DateTime;

/**
 * Map timestamps in seconds to a Date object.
 */
public final class TimestampSecondsMapper implements Function<Long, DateTime> {
  public static final TimestampSecondsMapper INSTANCE = new TimestampSecondsMapper();

  @Override
  public DateTime apply(final Long timeInSecondsSinceEpoch) {
    // For example 60 becomes 60000 ms; a null argument throws on unboxing.
    return ClockUtils.fromMillis(timeInSecondsSinceEpoch * 1000);
  }

  private TimestampSecondsMapper() {
  }
}
