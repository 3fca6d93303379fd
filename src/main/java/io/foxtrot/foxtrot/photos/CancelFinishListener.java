/*
 * Dialog cancel listener that finishes the held PhotoCaptureActivity when the dialog is cancelled
 * instead of answered.
 */
package io.foxtrot.foxtrot.photos;

import android.content.DialogInterface;

public final class CancelFinishListener implements DialogInterface.OnCancelListener {
  public final PhotoCaptureActivity activity;

  public CancelFinishListener(PhotoCaptureActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    this.activity.finish();
  }
}
