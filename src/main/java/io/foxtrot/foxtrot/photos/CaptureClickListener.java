/*
 * Dialog click listener for the capture question. Whatever button index it receives, it opens
 * PhotoCaptureActivity for the held route and then reports true to the choice callback. The
 * callback runs right after the launch request, not after any photo has been taken.
 */
package io.foxtrot.foxtrot.photos;

import android.app.Activity;
import android.content.DialogInterface;

public final class CaptureClickListener
    implements DialogInterface.OnClickListener {
  public final Activity activity;
  public final String routeId;
  public final PhotoCaptureHelper.ChoiceCallback callback;

  public CaptureClickListener(Activity activity, String routeId, PhotoCaptureHelper.ChoiceCallback callback) {
    this.activity = activity;
    this.routeId = routeId;
    this.callback = callback;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int which) {
    PhotoCaptureHelper.startCaptureActivity(this.activity, this.routeId);
    this.callback.onChoice(true);
  }
}
