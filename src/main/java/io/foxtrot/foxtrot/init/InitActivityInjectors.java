package io.foxtrot.foxtrot.init;

import io.foxtrot.foxtrot.di.AppUpdateChecker;
import io.foxtrot.foxtrot.di.SdkPreferences;
import io.foxtrot.foxtrot.di.SessionManager;

/** Assigns the injected members of the start screens. */
public final class InitActivityInjectors {
  public static void setLoginSessionManager(LoginActivity activity, SessionManager sessionManager) {
    activity.sessionManager = sessionManager;
  }

  public static void setLoginPreferences(LoginActivity activity, SdkPreferences preferences) {
    activity.preferences = preferences;
  }

  public static void setLoginUpdateChecker(LoginActivity activity, AppUpdateChecker updateChecker) {
    activity.updateChecker = updateChecker;
  }

  public static void setExportedSessionManager(ExportedActivity activity, SessionManager sessionManager) {
    activity.sessionManager = sessionManager;
  }

  public static void setPermissionsSessionManager(RequestFoxtrotPermissionsActivity activity,
                                                  SessionManager sessionManager) {
    activity.sessionManager = sessionManager;
  }
}
