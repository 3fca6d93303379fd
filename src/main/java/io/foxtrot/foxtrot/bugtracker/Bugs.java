package io.foxtrot.foxtrot.bugtracker;

import android.content.Context;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Holds the default bug tracker, which is created on a background thread.
 */
public class Bugs {
  private static volatile BugTracker tracker = null;
  private static final CountDownLatch readyLatch = new CountDownLatch(1);

  /**
   * Wait up to eight seconds for the setup and return the bug tracker.
   * @return The bug tracker
   */
  public static BugTracker getDefaultTracker() {
    try {
      // After eight seconds await returns without throwing. The null check then fails even if
      // setup was called but has not finished.
      readyLatch.await(8, TimeUnit.SECONDS);
      if (tracker == null) {
        throw new RuntimeException("Must call Bugs.setup() before Bugs.getDefaultTracker()");
      }
    } catch (InterruptedException e) {
      throw new RuntimeException("Error with bug tracker");
    }
    return tracker;
  }

  /**
   * One-off setup for the bug tracker.
   * @param context The context to pass.
   */
  public static void setup(Context context) {
    if (tracker != null) throw new RuntimeException("Bugs.setup() should only be called once");
    // Get it off the main thread.
    (new Thread(new Runnable() {
      @Override
      public void run() {
        tracker = new BugsnagTracker(context);
        tracker.setReleaseStage("production");
        // Counting down last means a caller released by the latch sees the release stage already
        // set.
        readyLatch.countDown();
      }
    })).start();
  }
}
