/*
 * Time source that reads elapsed realtime once and asks the calibrator for the matching wall time,
 * falling back to the monotonic clock with that same reading when no calibration is stored.
 */
package io.foxtrot.android.sdk.data_source.clock;

import android.os.SystemClock;

import app.time.MonotonicClock;
import app.time.TimeSource;

import org.joda.time.DateTime;

public class CalibratedClock implements TimeSource {
  private final ClockSource clockSource;
  private final MonotonicClock fallbackClock;
  private final ClockCalibrator calibrator;

  public CalibratedClock(ClockSource clockSource,
      MonotonicClock fallbackClock, ClockCalibrator calibrator) {
    this.clockSource = clockSource;
    this.fallbackClock = fallbackClock;
    this.calibrator = calibrator;
  }

  @Override
  public DateTime now() {
    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
    // The calibrator must be a BootResetClockCalibrator, or this cast throws ClassCastException.
    return ((BootResetClockCalibrator) calibrator).getCalibratedTime(elapsedRealtimeNanos)
        .orElseGet(() -> fallbackClock.toDateTime(elapsedRealtimeNanos));
  }
}
