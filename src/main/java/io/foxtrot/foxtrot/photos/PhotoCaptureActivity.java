/*
 * Screen that repeatedly takes photos for one route with the system camera. onCreate reads the
 * route id and any saved photo path, and the first onResume opens the camera. capturePhoto creates
 * a target file and passes its content URI to the camera app. onActivityResult attaches the
 * written file to the route, then promptAnotherPhoto loops back to capturePhoto or finishes the
 * activity. photoFile links the launch to the result and is kept across recreation.
 */
package io.foxtrot.foxtrot.photos;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.google.common.base.Optional;

import io.foxtrot.foxtrot.Foxtrot;
import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.activities.GuardedActivity;
import io.foxtrot.foxtrot.bugtracker.Bugs;
import io.foxtrot.foxtrot.invoice.models.EmptyCallbacks;

import java.io.File;
import java.io.IOException;

public class PhotoCaptureActivity extends GuardedActivity {
  private static final int PHOTO_REQUEST_CODE = 1338;

  private boolean firstLaunch = true;
  /**
   * The file the camera was last told to write into; absent until capturePhoto succeeds, and
   * restored from the photo_file key after recreation.
   */
  private Optional<File> photoFile = Optional.absent();
  private String routeId;

  private void promptAnotherPhoto() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(R.string.take_another_photo);
    builder.setPositiveButton(R.string.take_another, (dialogInterface, i) -> {
      capturePhoto(routeId);
      dialogInterface.dismiss();
    });
    builder.setNegativeButton(R.string.done, new FinishOnClickListener(this));
    builder.setOnCancelListener(new CancelFinishListener(this));
    builder.show();
  }

  private void capturePhoto(String routeId) {
    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
      // Create the File where the photo should go
      File photoFile = null;
      try {
        // On IOException photoFile stays null, so the failure is reported and shown, and the user
        // is offered another try instead of the camera being launched.
        photoFile = PhotoCaptureHelper.createPhotoFile(this, routeId);
      } catch (IOException ex) {
        // Error occurred while creating the File
        Bugs.getDefaultTracker().reportException(ex);
        Toast.makeText(this, R.string.photo_capture_failed, Toast.LENGTH_LONG).show();
        promptAnotherPhoto();
      }
      // Continue only if the File was successfully created
      if (photoFile != null) {
        this.photoFile = Optional.of(photoFile);
        // The authority is the package name plus .fileprovider; the camera app writes the
        // full-size image to this URI.
        Uri photoURI = FileProvider.getUriForFile(this,
            getPackageName() + ".fileprovider",
            photoFile);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);

        startActivityForResult(takePictureIntent, PHOTO_REQUEST_CODE);
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // A cancelled or failed capture, or any other request code, skips the attach step but still
    // reaches the repeat prompt.
    if (requestCode == PHOTO_REQUEST_CODE && resultCode == RESULT_OK) {
      if (data != null && data.getExtras() != null) {
        Bundle extras = data.getExtras();
        if (extras.containsKey("data")) {
          Bitmap imageBitmap = (Bitmap) extras.get("data");
        }
      }
      // With EXTRA_OUTPUT set, the stored photoFile is the only link to the written image, so
      // without it the result cannot be attached.
      if (!photoFile.isPresent()) {
        throw new RuntimeException("Error: Unknown file for incoming photo");
      }

      Foxtrot.getInvoiceInstance().addPhotoToRoute(routeId, photoFile.get(), EmptyCallbacks.getNoOp());
    }
    promptAnotherPhoto();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Restores the path that onSaveInstanceState wrote under the same photo_file key.
    if (savedInstanceState != null) {
      Optional<String> photoFileStr = Optional.fromNullable(savedInstanceState.
          getString("photo_file", null)
      );
      if (photoFileStr.isPresent()) {
        photoFile = Optional.of(new File(photoFileStr.get()));
      }
    }

    Bundle extras = getIntent().getExtras();
    // routeId stays null when the intent has no extras; startCaptureActivity puts it under
    // arg-route-id.
    if (getIntent() != null && getIntent().getExtras() != null) {
      routeId = extras.getString("arg-route-id");
    }
  }

  @Override
  protected void onResume() {
    super.onResume();

    if (firstLaunch) {
      capturePhoto(routeId);
      firstLaunch = false;
    }
  }

  @Override
  public void onSaveInstanceState(Bundle savedInstanceState) {
    if (photoFile.isPresent()) {
      savedInstanceState.putString("photo_file", photoFile.get().getAbsolutePath());
    }
    super.onSaveInstanceState(savedInstanceState);
  }
}
