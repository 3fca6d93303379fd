package io.foxtrot.foxtrot.init;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import dagger.android.AndroidInjection;

import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.activities.BaseActivity;
import io.foxtrot.foxtrot.delivery.RouteUtils;
import io.foxtrot.foxtrot.di.SessionManager;

import java.util.List;

/**
 * Asks for the permissions the SDK requires ({@link SessionManager#REQUIRED_PERMISSIONS}) and hands
 * back to the launcher once all of them are granted.
 */
public class RequestFoxtrotPermissionsActivity extends BaseActivity {
  static final int PERMISSIONS_REQUEST = 1;

  SessionManager sessionManager;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    AndroidInjection.inject(this);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_request_permissions);
    findViewById(R.id.grant_permissions_button).setOnClickListener(v -> requestMissingPermissions());
    if (savedInstanceState == null) {
      requestMissingPermissions();
    }
  }

  void requestMissingPermissions() {
    List<String> missing = sessionManager.getMissingPermissions();
    if (missing.isEmpty()) {
      continueToApp();
    } else {
      ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), PERMISSIONS_REQUEST);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                         @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == PERMISSIONS_REQUEST && sessionManager.getMissingPermissions().isEmpty()) {
      continueToApp();
    }
  }

  private void continueToApp() {
    RouteUtils.startExportedActivity(this);
    finish();
  }
}
