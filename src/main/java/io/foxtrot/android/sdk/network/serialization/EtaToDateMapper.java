package io.foxtrot.android.sdk.network.serialization;

import io.foxtrot.common.core.utils.ClockUtils;
import io.foxtrot.deps.annimon.stream.function.Function;

import java.util.Date;

/**
 * Map ETAs in seconds to a Date object.
 */
public final class EtaToDateMapper implements Function<Long, Date> {
  public static final EtaToDateMapper INSTANCE = new EtaToDateMapper();

  @Override
  public Date apply(final Long etaSeconds) {
    return ClockUtils.fromMillis(etaSeconds * 1000);
  }

  private EtaToDateMapper() {
  }
}
