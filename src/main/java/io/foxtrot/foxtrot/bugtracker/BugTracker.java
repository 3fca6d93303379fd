package io.foxtrot.foxtrot.bugtracker;

/**
 * Wraps a bug tracker, providing an interface through which we interact with it.
 */
public interface BugTracker {

  /**
   * Set the user ID of the session within the bug tracker.
   * @param key The user's unique ID.
   */
  void setUserId(String key);

  /**
   * Clear the user ID from the current bug tracking session.
   */
  void clearUser();

  /**
   * Set the release stage of the session.
   * @param stage The release stage.
   */
  void setReleaseStage(String stage);

  /**
   * Log a value with the given tab, key and object.
   * @param tab       The tab to put this value into.
   * @param key       A string key.
   * @param value     The value to log
   */
  void addToTab(String tab, String key, Object value);

  /**
   * Report an exception with the given throwable.
   * @param t The throwable with the exception we should report.
   */
  void reportException(Throwable t);
}
