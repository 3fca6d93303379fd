/*
 * Dialog click listener that only reports false to the held choice callback, whatever button index
 * it receives; it launches nothing.
 */
package io.foxtrot.foxtrot.photos;

import android.content.DialogInterface;

public final class DeclineListener implements DialogInterface.OnClickListener {
  public final PhotoCaptureHelper.ChoiceCallback callback;

  public DeclineListener(PhotoCaptureHelper.ChoiceCallback callback) {
    this.callback = callback;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    this.callback.onChoice(false);
  }
}
