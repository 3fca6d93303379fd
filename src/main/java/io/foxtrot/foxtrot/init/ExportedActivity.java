package io.foxtrot.foxtrot.init;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import dagger.android.AndroidInjection;

import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.activities.BaseActivity;
import io.foxtrot.foxtrot.di.SessionManager;
import io.foxtrot.foxtrot.route.WaypointListActivity;

/**
 * The launcher: opens the screen the session calls for and finishes. Without a session it is
 * the login, without the required permissions their request, with location services off the system's
 * location settings, otherwise the route.
 */
public class ExportedActivity extends BaseActivity {
  SessionManager sessionManager;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    AndroidInjection.inject(this);
    super.onCreate(savedInstanceState);
    Class<?> next;
    if (!sessionManager.isLoggedIn() && sessionManager.ensureLoggedIn()) {
      next = LoginActivity.class;
    } else if (!sessionManager.getMissingPermissions().isEmpty()) {
      next = RequestFoxtrotPermissionsActivity.class;
    } else if (sessionManager.isLocationServiceOffline()) {
      Toast.makeText(this, R.string.location_services_off, Toast.LENGTH_LONG).show();
      startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
      finish();
      return;
    } else {
      next = WaypointListActivity.class;
    }
    startActivity(new Intent(this, next));
    finish();
  }
}
