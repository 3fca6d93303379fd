/*
 * Defines the logging calls used across the SDK: five levels taking a plain message, and two
 * levels that also take a `Throwable`.
 */
package io.foxtrot.android.sdk.logging;

public interface Logger {
  public void info(String message);

  public void error(String message);

  public void verbose(String message);

  public void noise(String message);

  public void warnWithCause(String message, Throwable cause);

  public void errorWithCause(String message, Throwable cause);

  public void warn(String message);
}
