/*
 * Integer resource identifiers for the logging setup. The verbosity entry is read from the R
 * class; the others are fixed numeric ids.
 */
package io.foxtrot.android.sdk;

import io.foxtrot.foxtrot.R;

public final class LoggingResourceIds {
  public static final int cancel_button_image_alpha = 2131361796;

  public static final int fxt_sdk_logcat_verbosity = R.integer.fxt_sdk_logcat_verbosity;

  public static final int google_play_services_version = 2131361801;

  public static final int status_bar_notification_info_maxnum = 2131361808;
}
