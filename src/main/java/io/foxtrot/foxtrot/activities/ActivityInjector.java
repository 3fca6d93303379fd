/*
 * Sets the protected session and settings fields of a GuardedActivity from outside that class,
 * which works because both classes share a package.
 */
package io.foxtrot.foxtrot.activities;

import io.foxtrot.foxtrot.di.SessionManager;
import io.foxtrot.foxtrot.di.SettingsStore;

/** Assigns the injected members of a GuardedActivity. */
public final class ActivityInjector {
  public static void setGuard(GuardedActivity activity, SessionManager guard) {
    activity.guard = guard;
  }

  public static void setState(GuardedActivity activity, SettingsStore state) {
    activity.state = state;
  }
}
