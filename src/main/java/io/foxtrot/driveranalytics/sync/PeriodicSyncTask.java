/*
 * Recurring job on a PeriodicTaskLoop base with a fixed two-hour period that queues a fetch of
 * recent route analyses for the loaded driver. create builds the task and attaches a lifecycle-hub
 * listener that starts the task when a profile is loaded and stops it otherwise. doWork, which
 * runNow also calls directly, submits a fetch with the session token only when no
 * FETCH_RECENT_ANALYSES operation is already pending for the driver queue and a profile is
 * present.
 */
package io.foxtrot.driveranalytics.sync;

import app.concurrent.futures.FutureExecutor;
import app.listeners.Listener;
import app.listeners.ListenerHub;
import io.foxtrot.android.sdk.dispatch.PeriodicTaskLoop;
import io.foxtrot.android.sdk.logging.Logger;
import io.foxtrot.android.sdk.c2.pending.PendingOperationStore;
import io.foxtrot.android.sdk.v1.services.ProfileState;
import io.foxtrot.common.core.exceptions.ErrorHandler;
import io.foxtrot.common.core.models.DriverSession;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.guava.util.concurrent.Futures;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;
import io.foxtrot.driveranalytics.rto.OperationSubmitter;
import io.foxtrot.driveranalytics.rto.RouteAnalysisOperation;

import java.util.concurrent.TimeUnit;

/** Runnable task that triggers recent analyses fetches on a regular recurrence */
public class PeriodicSyncTask extends PeriodicTaskLoop implements Schedulable {

  private final PendingOperationStore operationStore;
  private final OperationSubmitter operationSubmitter;
  private final ProfileState profileState;

  private PeriodicSyncTask(
      FutureExecutor executor,
      ErrorHandler errorHandler,
      long periodMillis,
      Logger logger,
      PendingOperationStore operationStore,
      OperationSubmitter operationSubmitter,
      ProfileState profileState
  ) {
    // The class name is the loop's first argument; the executor, error handler, period and logger
    // go straight to the base.
    super(PeriodicSyncTask.class.getName(), executor, errorHandler, periodMillis, logger);
    this.operationStore = operationStore;
    this.operationSubmitter = operationSubmitter;
    this.profileState = profileState;
  }

  public static PeriodicSyncTask create(
      FutureExecutor executor,
      ErrorHandler errorHandler,
      Logger logger,
      PendingOperationStore operationStore,
      OperationSubmitter operationSubmitter,
      ProfileState profileState,
      ListenerHub lifecycle) {
    // TimeUnit.HOURS.toMillis(2L) is 7,200,000 ms. The period is fixed here, so callers of create
    // cannot change it.
    PeriodicSyncTask task =
        new PeriodicSyncTask(
            executor, errorHandler, TimeUnit.HOURS.toMillis(2L), logger, operationStore, operationSubmitter, profileState);
    // The anonymous listener captures task and profileState and decides again at every onComplete,
    // so repeated events call start or stop again.
    lifecycle.addListener(
        new Listener() {
          @Override
          public void onComplete() {
            // run only while a profile is loaded
            if (profileState.getLoadedProfile().isPresent()) {
              task.start();
            } else {
              task.stop();
            }
          }
        });
    return task;
  }

  @Override
  public void runNow() {
    // runNow runs on the calling thread and drops the future that doWork returns, so callers get
    // no result.
    doWork();
  }

  @Override
  protected ListenableFuture<Boolean> doWork() {
    // If an operation of this kind is already queued under the driver-queue key, nothing is
    // submitted, so repeated ticks do not stack duplicate fetches.
    if (!operationStore.hasOperationFor("current_driver_queue", RouteAnalysisOperation.FETCH_RECENT_ANALYSES)) {
      Optional<DriverSession> profile = profileState.getLoadedProfile();
      // Without a loaded profile nothing is submitted; with one, only the session token is passed
      // to the submitter.
      if (profile.isPresent()) {
        String token = profile.get().getToken();
        operationSubmitter.submit(token);
      }
    }
    // Returns an already-completed future of false in every branch, whether or not a fetch was
    // submitted.
    return Futures.immediateFuture(false);
  }

}
