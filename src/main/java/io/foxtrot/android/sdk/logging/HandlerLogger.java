/*
 * Mirrors each log call to the `Storage` delegate at once, then queues a second copy for the
 * `Handler`'s thread. That queued task appends a timestamped entry to the `LogStore` and then
 * calls `reset()` on the sync listener. The timestamp is taken on the calling thread before
 * posting, so the stored time is when the message was logged, not when the handler got to it. The
 * two `...WithCause` methods hand the delegate the raw message and cause, but store a single
 * string made of the message and the stack trace.
 */
package io.foxtrot.android.sdk.logging;

import android.os.Handler;
import android.util.Log;

import app.shared.util.AppBootstrap;

import logging.output.logcat.Storage;

import io.foxtrot.android.sdk.logger.models.VerbosityLevel;
import io.foxtrot.android.sdk.logging.store.LogStore;
import io.foxtrot.android.sdk.state.OperationSyncListener;
import io.foxtrot.common.core.utils.ClockUtils;

import org.joda.time.DateTime;

public class HandlerLogger implements Logger {
  private final LogStore logSink;
  private final OperationSyncListener stateTracker;
  private final Storage delegate;
  private final Handler handler;

  private HandlerLogger(LogStore logSink,
      OperationSyncListener stateTracker,
      Storage delegate,
      Handler handler) {
    this.logSink = logSink;
    this.stateTracker = stateTracker;
    this.delegate = delegate;
    this.handler = handler;
  }

  public static HandlerLogger create(LogStore logSink,
      OperationSyncListener stateTracker,
      Storage delegate,
      Handler handler) {
    return new HandlerLogger(logSink, stateTracker, delegate, handler);
  }

  /**
   * Both the append and the `reset()` run later on the handler's thread, in that order. Calls from
   * one thread reach the store in the order they were made, because a `Handler` runs its posted
   * tasks in order.
   */
  private void postLog(DateTime dateTime, VerbosityLevel verbosityLevel, String formatted) {
    handler.post(() -> {
      logSink.append(dateTime, verbosityLevel, formatted);
      // Runs after every stored entry, so the listener is reset once per log line, not once per
      // batch.
      stateTracker.reset();
        }
    );
  }

  @Override
  public void info(String logMessage) {
    delegate.info(logMessage);
    postLog(ClockUtils.now(), VerbosityLevel.INFO, logMessage);
  }
  @Override
  public void error(String logMessage) {
    delegate.error(logMessage);
    postLog(ClockUtils.now(), VerbosityLevel.ERROR, logMessage);
  }

  @Override
  public void verbose(String logMessage) {
    delegate.verbose(logMessage);
    postLog(ClockUtils.now(), VerbosityLevel.VERBOSE, logMessage);
  }

  @Override
  public void noise(String logMessage) {
    delegate.noise(logMessage);
    postLog(ClockUtils.now(), VerbosityLevel.NOISE, logMessage);
  }

  @Override
  public void warnWithCause(String message, Throwable cause) {
    delegate.warnWithCause(message, cause);
    // The stored text is the message, a newline, then the full stack trace. For example, "boom"
    // with an `IOException` becomes "boom\njava.io.IOException ...\n\tat ...".
    postLog(ClockUtils.now(), VerbosityLevel.WARN,
        AppBootstrap.format("%s\n%s", message, Log.getStackTraceString(cause)));
  }

  @Override
  public void errorWithCause(String errorMessage, Throwable cause) {
    delegate.errorWithCause(errorMessage, cause);
    // Formatted the same way as `warnWithCause`, but stored at ERROR.
    postLog(ClockUtils.now(), VerbosityLevel.ERROR,
        AppBootstrap.format("%s\n%s", errorMessage, Log.getStackTraceString(cause)));
  }

  @Override
  public void warn(String logMessage) {
    delegate.warn(logMessage);
    postLog(ClockUtils.now(), VerbosityLevel.WARN, logMessage);
  }
}
