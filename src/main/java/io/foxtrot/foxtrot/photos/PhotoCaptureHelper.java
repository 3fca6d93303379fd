/*
 * Static helpers for the photo flow. showCaptureDialog asks whether to take photos and wires its
 * buttons to CaptureClickListener and DeclineListener. startCaptureActivity opens
 * PhotoCaptureActivity with the route id under arg-route-id. createPhotoFile makes the file the
 * camera writes into.
 */
package io.foxtrot.foxtrot.photos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import io.foxtrot.foxtrot.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PhotoCaptureHelper {
  /**
   * Root route_photos directory, set on the first createPhotoFile call and reused afterwards; the
   * synchronized method keeps concurrent first calls from racing on it.
   */
  private static File photoDir = null;

  public synchronized static File createPhotoFile(Context context, String routeId) throws IOException {
    String timeStamp = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss", Locale.US).format(new Date());

    if (photoDir == null) {
      String photoDirPath = context.getFilesDir().getPath() + "/route_photos";
      photoDir = new File(photoDirPath);
      photoDir.mkdirs();
    }

    File routePhotoDir = new File(photoDir, routeId);
    routePhotoDir.mkdir();

    // createTempFile puts a generated part between the timestamp prefix and .jpg, so two photos
    // taken in the same second for one route still get distinct files.
    return File.createTempFile(
        timeStamp,  /* prefix */
        ".jpg",         /* suffix */
        routePhotoDir
    );
  }

  public static void showCaptureDialog(Activity activity, String routeId,
                                       ChoiceCallback callback) {
    AlertDialog.Builder alert = new AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog);
    alert.setMessage(R.string.capture_photos_question);

    alert.setPositiveButton(R.string.take_photos, new CaptureClickListener(activity, routeId, callback));

    alert.setNegativeButton(R.string.done, new DeclineListener(callback));

    // The dialog cannot be cancelled, so it closes only through one of its two buttons, each of
    // which calls the callback.
    alert.setCancelable(false);
    alert.show();
  }

  public static void startCaptureActivity(Activity activity, String routeId) {
    Intent intent = new Intent(activity, PhotoCaptureActivity.class);
    intent.putExtra("arg-route-id", routeId);
    activity.startActivity(intent);
  }

  public interface ChoiceCallback {
    void onChoice(boolean yes);
  }
}
