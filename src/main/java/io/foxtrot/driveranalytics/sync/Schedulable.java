package io.foxtrot.driveranalytics.sync;

/**
 * Encapsulates a runnable task that should run on a regular interval.
 */
public interface Schedulable {

  /** Runs the task's work once right away. */
  void runNow();

  /** Starts the schedulable runnable task. */
  void start();

}
