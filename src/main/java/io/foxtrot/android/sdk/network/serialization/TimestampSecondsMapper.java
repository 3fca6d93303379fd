package io.foxtrot.android.sdk.network.serialization;

import io.foxtrot.common.core.utils.ClockUtils;
import io.foxtrot.deps.annimon.stream.function.Function;

import java.util.Date;

/**
 * Map timestamps in seconds to a Date object.
 */
public final class TimestampSecondsMapper implements Function<Long, Date> {
  public static final TimestampSecondsMapper INSTANCE = new TimestampSecondsMapper();

  @Override
  public Date apply(final Long timeInSecondsSinceEpoch) {
    return ClockUtils.fromMillis(timeInSecondsSinceEpoch * 1000);
  }

  private TimestampSecondsMapper() {
  }
}
