package io.foxtrot.foxtrot.init.jobs;

import androidx.annotation.NonNull;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;
import com.evernote.android.job.JobRequest;
import com.google.common.base.Optional;

import io.foxtrot.common.core.models.Driver;
import io.foxtrot.foxtrot.di.DeliveryCodeSync;
import io.foxtrot.foxtrot.di.SdkPreferences;
import io.foxtrot.foxtrot.di.SettingsStore;

import java.io.IOException;

/**
 * Creates the app's background jobs: the refresh of the logged-in driver's app settings and
 * delivery codes with the saved login token.
 */
public class FoxtrotJobCreator implements JobCreator {
  public static final String SYNC_DRIVER_DATA = "sync-driver-data";

  private final SdkPreferences preferences;
  private final SettingsStore settingsStore;
  private final DeliveryCodeSync deliveryCodeSync;

  public FoxtrotJobCreator(SdkPreferences preferences, SettingsStore settingsStore,
                           DeliveryCodeSync deliveryCodeSync) {
    this.preferences = preferences;
    this.settingsStore = settingsStore;
    this.deliveryCodeSync = deliveryCodeSync;
  }

  /** Schedules the periodic refresh of the logged-in driver's data, in place of the one scheduled before. */
  public static void scheduleDriverDataSync() {
    new JobRequest.Builder(SYNC_DRIVER_DATA)
        .setPeriodic(JobRequest.MIN_INTERVAL)
        .setUpdateCurrent(true)
        .build()
        .schedule();
  }

  @Override
  public Job create(@NonNull String tag) {
    if (SYNC_DRIVER_DATA.equals(tag)) {
      return new SyncDriverDataJob(this);
    }
    return null;
  }

  static final class SyncDriverDataJob extends Job {
    private final FoxtrotJobCreator creator;

    SyncDriverDataJob(FoxtrotJobCreator creator) {
      this.creator = creator;
    }

    @NonNull
    @Override
    protected Result onRunJob(@NonNull Params params) {
      Optional<Driver> driver = creator.preferences.getSavedDriver();
      Optional<String> token = creator.preferences.getSavedLoginToken();
      if (!driver.isPresent() || !token.isPresent()) {
        // nobody is logged in: nothing to refresh
        return Result.SUCCESS;
      }
      String driverId = driver.get().getId();
      try {
        creator.settingsStore.saveUserSettings(driverId, token.get());
        creator.deliveryCodeSync.sync(driverId, token.get());
        return Result.SUCCESS;
      } catch (IOException e) {
        return Result.RESCHEDULE;
      }
    }
  }
}
