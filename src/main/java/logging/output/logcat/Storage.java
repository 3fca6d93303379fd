package logging.output.logcat;

import android.util.Log;

import io.foxtrot.android.sdk.logger.models.VerbosityLevel;
import io.foxtrot.android.sdk.logging.Logger;

/**
 * The SDK's logcat output: writes the messages at or above a minimum verbosity level
 * ({@link VerbosityLevel} values; {@code Integer.MAX_VALUE} writes nothing).
 */
public final class Storage implements Logger {
  private static final String TAG = "FoxtrotSDK";

  private final int minLevel;

  private Storage(int minLevel) {
    this.minLevel = minLevel;
  }

  public static Storage forVerbosity(int minLevel) {
    return new Storage(minLevel);
  }

  private boolean isLogged(VerbosityLevel level) {
    return level.get() >= minLevel;
  }

  /** A debug-level message. */
  public void log(String message) {
    if (isLogged(VerbosityLevel.DEBUG)) {
      Log.d(TAG, message);
    }
  }

  @Override
  public void info(String message) {
    if (isLogged(VerbosityLevel.INFO)) {
      Log.i(TAG, message);
    }
  }

  @Override
  public void error(String message) {
    if (isLogged(VerbosityLevel.ERROR)) {
      Log.e(TAG, message);
    }
  }

  @Override
  public void verbose(String message) {
    if (isLogged(VerbosityLevel.VERBOSE)) {
      Log.v(TAG, message);
    }
  }

  @Override
  public void noise(String message) {
    if (isLogged(VerbosityLevel.NOISE)) {
      Log.v(TAG, message);
    }
  }

  @Override
  public void warnWithCause(String message, Throwable cause) {
    if (isLogged(VerbosityLevel.WARN)) {
      Log.w(TAG, message, cause);
    }
  }

  @Override
  public void errorWithCause(String message, Throwable cause) {
    if (isLogged(VerbosityLevel.ERROR)) {
      Log.e(TAG, message, cause);
    }
  }

  @Override
  public void warn(String message) {
    if (isLogged(VerbosityLevel.WARN)) {
      Log.w(TAG, message);
    }
  }
}
