/*
 * String resource identifiers. The notification channel and foreground entries are read from R,
 * while the rest are fixed numeric ids.
 */
package io.foxtrot.android.sdk;

import io.foxtrot.foxtrot.R;

public final class StringResourceIds {
  public static final int app_name = 2131755052;

  public static final int com_mixpanel_android_close = 2131755070;

  public static final int com_mixpanel_android_done = 2131755071;

  public static final int com_mixpanel_android_notification_image = 2131755072;

  public static final int common_google_play_services_enable_button = 2131755073;

  public static final int common_google_play_services_enable_text = 2131755074;

  public static final int common_google_play_services_enable_title = 2131755075;

  public static final int common_google_play_services_install_button = 2131755076;

  public static final int common_google_play_services_install_text = 2131755077;

  public static final int common_google_play_services_install_title = 2131755078;

  public static final int common_google_play_services_notification_channel_name = 2131755079;

  public static final int common_google_play_services_notification_ticker = 2131755080;

  public static final int common_google_play_services_unknown_issue = 2131755081;

  public static final int common_google_play_services_unsupported_text = 2131755082;

  public static final int common_google_play_services_update_button = 2131755083;

  public static final int common_google_play_services_update_text = 2131755084;

  public static final int common_google_play_services_update_title = 2131755085;

  public static final int common_google_play_services_updating_text = 2131755086;

  public static final int common_google_play_services_wear_update_text = 2131755087;

  public static final int common_open_on_phone = 2131755088;

  public static final int common_signin_button_text = 2131755089;

  public static final int common_signin_button_text_long = 2131755090;

  /**
   * These four ids come from R, so they follow the packaged resource table. The fixed numeric ids
   * around them have to be kept matching that table by hand.
   */
  public static final int fxt_channel_description = R.string.fxt_channel_description;

  public static final int fxt_channel_name = R.string.fxt_channel_name;

  public static final int fxt_foreground_text = R.string.fxt_foreground_text;

  public static final int fxt_foreground_title = R.string.fxt_foreground_title;

  public static final int status_bar_notification_info_overflow = 2131755956;
}
