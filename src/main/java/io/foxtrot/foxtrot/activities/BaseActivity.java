package io.foxtrot.foxtrot.activities;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.analytics.Logger;
import io.foxtrot.foxtrot.analytics.LoggerProvider;

/**
 * A base activity which provides screen tracking, the keep-screen-on preference and
 * the portrait-only orientation lock.
 */
public abstract class BaseActivity extends AppCompatActivity {

  static {
    // Runs once when the class loads, before any subclass inflates layouts that use vector
    // resources.
    AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
  }

  public Logger tracker;

  /**
   * Lock the orientation to portrait orientation and return true, or return
   * false if the orientation is not locked.
   */
  protected boolean lockOrientationIfPortraitOnly() {
    if (getResources().getBoolean(R.bool.portrait_only)) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      return true;
    }
    return false;
  }

  /**
   * Hook for subclasses, called at the end of onCreate.
   */
  protected void onInitialize() {}

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // Set here because onPause and onResume use the tracker, and both run after onCreate.
    tracker = LoggerProvider.getLogger(this);
    // Keep the screen on unless the user turned it off in the preferences.
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    // Defaults to true, so the screen stays on until the preference has been written as false.
    if (prefs.getBoolean("keep_screen_on", true)) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    } else {
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    lockOrientationIfPortraitOnly();
    // Runs last, so subclasses find the tracker, the window flags and the orientation already set.
    onInitialize();
  }

  @Override
  protected void onPause() {
    super.onPause();
    tracker.logError(getComponentName().flattenToShortString());
  }

  @Override
  protected void onResume() {
    super.onResume();
    tracker.logPage(getComponentName().flattenToShortString());
  }
}
