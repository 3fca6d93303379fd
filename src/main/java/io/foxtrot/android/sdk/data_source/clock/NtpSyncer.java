/*
 * Runs NTP syncs through NtpClient and reports each success as a calibration point pairing the
 * client's synced elapsed realtime with its synced wall time. syncUntilSuccessful blocks, retrying
 * every 10 seconds until one attempt succeeds.
 */
package io.foxtrot.android.sdk.data_source.clock;

import io.foxtrot.android.sdk.network.NtpClient;
import io.foxtrot.common.core.analytics.Analytics;
import io.foxtrot.deps.annimon.stream.Optional;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

public class NtpSyncer {
  private final NtpClient ntpClient;

  public NtpSyncer(NtpClient ntpClient) {
    this.ntpClient = ntpClient;
  }

  private boolean trySync(BootResetClockCalibrator.CalibrationListener calibrationListener) {
    final int timeout = 60_000; // 60 seconds
    try {
      boolean success = ntpClient.syncWithNtp(timeout);

      if (success) {
        // The client's elapsed value is scaled from milliseconds to nanoseconds to match points
        // built from locations, so 5000 ms becomes 5,000,000,000 ns.
        long timeAtCalibrationNanos =
            TimeUnit.MILLISECONDS.toNanos(ntpClient.getSyncedElapsedRealtime());
        calibrationListener.onCalibration(Optional.of(new CalibrationPoint(timeAtCalibrationNanos,
            ntpClient.getSyncedTimeMillis())));
        Analytics.track("ntp sync success", Collections.emptyMap());
        return true;
      }
    } catch (Exception e) {
    }
    return false;
  }
  
  public void syncUntilSuccessful(BootResetClockCalibrator.CalibrationListener calibrationListener) {
    boolean success = trySync(calibrationListener);
    while (!success) {
      try {
        Thread.sleep(10000L); // Wait for 10 seconds before retrying
      } catch (InterruptedException e) {
      }

      success = trySync(calibrationListener);
    }
  }

}
