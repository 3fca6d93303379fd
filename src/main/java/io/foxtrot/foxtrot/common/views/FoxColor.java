package io.foxtrot.foxtrot.common.views;

import android.content.Context;

import androidx.annotation.ColorInt;

import io.foxtrot.foxtrot.R;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Get our common custom colors.
 */
public enum FoxColor {
  SUCCESS(R.color.greenBadge),
  FAILURE(R.color.redBadge),
  SUCCESS_BACKGROUND(R.color.successGreen),
  FAILURE_BACKGROUND(R.color.failedRed),
  GOAL_PASSED(R.color.goalPassed),
  GOAL_FAILED(R.color.goalFailed),
  PASSED_BG(R.color.passBg),
  FAILED_BG(R.color.failBg);

  /**
   * Shared by all contexts and keyed by resource id. The first context to resolve a colour fixes
   * its value for the whole process.
   */
  private static final Map<Integer, Integer> colorCache = new ConcurrentHashMap<Integer, Integer>();
  private int colorRes;

  FoxColor(int color) {
    this.colorRes = color;
  }

  public int getColorRes() {
    return this.colorRes;
  }

  /**
   * Get a resolved color value with the passed context, caching it by resource id.
   * @param context The context used to resolve the color.
   * @return The color value of this entry.
   */
  public @ColorInt
  int getResolved(Context context) {
    int colorRes = getColorRes();
    // Check and put are separate steps, so two threads may both resolve the same colour before
    // either caches it.
    if (!colorCache.containsKey(colorRes)) {
      //noinspection deprecation
      int color = context.getResources().getColor(colorRes);
      colorCache.put(colorRes, color);
      return color;
    } else {
      return colorCache.get(colorRes);
    }
  }
}
