package io.foxtrot.foxtrot.init;

import android.content.Intent;
import android.os.Bundle;

import dagger.android.AndroidInjection;

import io.foxtrot.foxtrot.activities.BaseActivity;
import io.foxtrot.foxtrot.di.SessionManager;
import io.foxtrot.foxtrot.route.WaypointListActivity;

/**
 * The launcher: opens the screen the session calls for and finishes. Without a session it is
 * the login, without the required permissions their request, otherwise the route.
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
    } else {
      next = WaypointListActivity.class;
    }
    startActivity(new Intent(this, next));
    finish();
  }
}
