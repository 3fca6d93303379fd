/*
 * Bug tracker backed by Bugsnag: the constructor starts a Bugsnag client from the API key string
 * resource, and every interface method forwards to that client. All methods are synchronized on
 * the instance, so calls from different threads reach the client one at a time.
 */
package io.foxtrot.foxtrot.bugtracker;

import android.content.Context;

import com.bugsnag.android.Bugsnag;
import com.bugsnag.android.Client;
import com.bugsnag.android.Configuration;
import com.google.common.collect.ImmutableMap;

import io.foxtrot.foxtrot.R;

/**
 * A concrete implementation of the bug tracker which writes its information to Bugsnag.
 */
public class BugsnagTracker implements BugTracker {
  static {
    // Severity mapping; built but not kept.
    ImmutableMap.of(
        Severity.INFO, com.bugsnag.android.Severity.INFO,
        Severity.ERROR, com.bugsnag.android.Severity.ERROR,
        Severity.WARNING, com.bugsnag.android.Severity.WARNING
    );
  }

  private final Client client;

  /**
   * Bugs builds this on a background thread, so the Bugsnag initialisation here stays off the main
   * thread.
   */
  public BugsnagTracker(Context context) {
    Configuration config = new Configuration(context.getString(R.string.bugsnag_api_key));
    // Asks Bugsnag to keep the user set through setUserId across app sessions.
    config.setPersistUserBetweenSessions(true);
    this.client = Bugsnag.init(context, config);
  }

  @Override
  public synchronized void setUserId(String key) {
    client.setUserId(key);
  }

  @Override
  public synchronized void clearUser() {
    client.clearUser();
  }

  @Override
  public synchronized void setReleaseStage(String stage) {
    client.setReleaseStage(stage);
  }

  @Override
  public synchronized void addToTab(String tab, String key, Object value) {
    client.addToTab(tab, key, value);
  }

  @Override
  public synchronized void reportException(Throwable t) {
    client.notify(t);
  }
}
