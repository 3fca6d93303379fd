/*
 * Maps a DeliveryStatus to a color resource id by giving DeliveryStatusColors.selectByStatus five
 * candidates in a fixed order; that method decides which candidate goes with which status.
 */
package io.foxtrot.foxtrot.invoice.views.adapters;

import io.foxtrot.deps.annimon.stream.function.Function;

import io.foxtrot.common.core.models.route.DeliveryStatus;
import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.common.views.DeliveryStatusColors;

public final class StatusColorMapper implements Function {
  public static final StatusColorMapper INSTANCE = new StatusColorMapper();

  private StatusColorMapper() {}

  @Override public Object apply(Object t) {
    return DeliveryStatusColors.selectByStatus(
        (DeliveryStatus) t,
        R.color.successGreen,
        R.color.failedRed,
        R.color.retryYellow,
        R.color.reattemptPurple,
        R.color.unsetGrey);
  }
}
