/*
 * Dialog click listener that finishes the held PhotoCaptureActivity, whatever button index it
 * receives.
 */
package io.foxtrot.foxtrot.photos;

import android.content.DialogInterface;

public final class FinishOnClickListener implements DialogInterface.OnClickListener {
  public final PhotoCaptureActivity activity;

  public FinishOnClickListener(PhotoCaptureActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    this.activity.finish();
  }
}
