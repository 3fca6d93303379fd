package io.foxtrot.foxtrot.activities;

import android.os.Bundle;

import app.shared.util.AppBootstrap;

import io.foxtrot.foxtrot.delivery.RouteUtils;
import io.foxtrot.foxtrot.di.SessionManager;
import io.foxtrot.foxtrot.di.SettingsStore;

import javax.inject.Inject;

/**
 * Checks the session when created. Depending on its state, it may start another
 * activity and finish this one before the subclass continues.
 */
public abstract class GuardedActivity extends BaseActivity {
  @Inject
  protected SessionManager guard;
  @Inject
  protected SettingsStore state;

  @Override
  protected void onCreate(Bundle bundle) {
    // Injection must come before super.onCreate, because onInitialize runs inside it and may use
    // guard or state.
    AppBootstrap.inject(this);
    super.onCreate(bundle);
    if (guard.isLoggedIn()) {
      return;
    } else {
      // When this returns false, the activity carries on without a logged-in session.
      if (guard.ensureLoggedIn()) {
        RouteUtils.startExportedActivity(this);
        finish();
      }
    }
  }
}
