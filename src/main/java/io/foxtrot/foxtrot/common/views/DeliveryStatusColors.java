package io.foxtrot.foxtrot.common.views;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import io.foxtrot.common.core.models.route.DeliveryStatus;
import io.foxtrot.foxtrot.R;

/**
 * Provides colours that should be used for rendering a DeliveryStatus.
 */
public class DeliveryStatusColors {

  /**
   * Get the resolved background color of a delivery at a particular status.
   * @param context    The parent context.
   * @param status The delivery status.
   * @return The color value for the delivery status.
   */
  public static @ColorInt int getStatusBackgroundColor(Context context, DeliveryStatus status) {
    // For example, ordinal 2 gives successGreen, 3 failedRed, 1 retryYellow, 0 reattemptPurple,
    // and any later ordinal unsetGrey.
    return ContextCompat.getColor(context, selectByStatus(status,
        R.color.successGreen,
        R.color.failedRed,
        R.color.retryYellow,
        R.color.reattemptPurple,
        R.color.unsetGrey));
  }

  /**
   * Get the resolved badge color of a delivery at a particular status.
   * @param context    The parent context.
   * @param status The delivery status.
   * @return The color value for the delivery status.
   */
  public static @ColorInt int getStatusBadgeColor(Context context, DeliveryStatus status) {
    return ContextCompat.getColor(context, selectByStatus(status,
        R.color.greenBadge,
        R.color.redBadge,
        R.color.yellowBadge,
        R.color.purpleBadge,
        R.color.marker));
  }

  /**
   * Select one of five options by the position of the status in DeliveryStatus.
   * @param status      The delivery status to use.
   * @param optionA     The option for position 2.
   * @param optionB     The option for position 3.
   * @param optionC     The option for position 1.
   * @param optionD     The option for position 0.
   * @param optionE     The option for any other position.
   * @return The selected option.
   */
  public static int selectByStatus(
      DeliveryStatus status,
      int optionA,
      int optionB,
      int optionC,
      int optionD,
      int optionE) {
    // The choice depends on the declaration order of DeliveryStatus, so reordering its constants
    // changes every colour. A null status throws NullPointerException.
    switch (status.ordinal()) {
      case 0: {
        return optionD;
      }
      case 1: {
        return optionC;
      }
      case 2: {
        return optionA;
      }
      case 3: {
        return optionB;
      }
      default: {
        return optionE;
      }
    }
  }
}
