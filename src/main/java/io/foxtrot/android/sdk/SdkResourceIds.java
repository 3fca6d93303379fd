/*
 * Boolean resource identifiers; the test-mode flag comes from R, and the other is fixed.
 */
package io.foxtrot.android.sdk;

import io.foxtrot.foxtrot.R;

public final class SdkResourceIds {
  public static final int abc_action_bar_embed_tabs = 2131034112;

  public static final int fxt_sdk_test_mode = R.bool.fxt_sdk_test_mode;
}
