/*
 * Keeps wall-clock calibration points, each pairing elapsed-since-boot nanoseconds with wall time
 * in milliseconds, in the "clocks" SharedPreferences file, one pair per source (GPS and SNTP), and
 * turns elapsed time into a calibrated DateTime. Points arrive from an NTP thread started by
 * startNtpSync and from GPS fixes via requestGpsCalibration or calibrateFromLocation. A stored
 * point is replaced only when the new one's implied boot time differs by at least 5000 ms, and
 * each replacement is recorded as a clock calibration metric. The constructor drops points whose
 * elapsed value exceeds the current elapsed realtime, and every preferences write holds the shared
 * lock object.
 */
package io.foxtrot.android.sdk.data_source.clock;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.SystemClock;

import androidx.annotation.VisibleForTesting;

import io.foxtrot.android.sdk.device.metrics.DefaultDeviceMetricFactory;
import io.foxtrot.android.sdk.device.metrics.DeviceMetricData;
import io.foxtrot.android.sdk.device.metrics.DeviceMetricFactory;
import io.foxtrot.android.sdk.device.metrics.DeviceMetricType;
import io.foxtrot.android.sdk.network.NtpClient;
import io.foxtrot.android.sdk.route.DeviceMetricStore;
import io.foxtrot.android.sdk.route.DeviceMetricStoreImpl;
import io.foxtrot.common.core.utils.JsonUtils;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Supplier;
import io.foxtrot.deps.google.guava.collect.ImmutableList;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

public class BootResetClockCalibrator implements ClockCalibrator {
  public static final int ZERO = 0;
  /**
   * Process-wide singleton, created lazily by getInstance.
   */
  private static Optional<BootResetClockCalibrator> instance = Optional.empty();

  private final LocationCalibrationReader locationReader;
  private final NtpSyncer ntpSyncer;
  /**
   * Each source keeps two long entries named from its prefix, for example gps_init_elapsed_nanos
   * and gps_init_time_millis.
   */
  private final SharedPreferences preferences;
  private final DeviceMetricStore analytics;
  private final Supplier<DeviceMetricFactory> metricsSupplier;
  /**
   * Held around each load-compare-store sequence so the NTP thread and location callbacks can't
   * interleave updates to a source.
   */
  private final Object lock = new Object();

  /**
   * Callback through which NTP sync and location reads deliver a point, or empty when none is
   * available.
   */
  interface CalibrationListener {
    void onCalibration(Optional<CalibrationPoint> calibrationPoint);
  }

  enum CalibratorType {
    GPS("gps"), // This key is used to persist data don't change it.
    SNTP("sntp"); // This key is used to persist data don't change it.

    /**
     * Lookup order for getCalibratedTime: a stored GPS point wins over an SNTP one.
     */
    protected static final List<CalibratorType> PREFERRED_ORDER = ImmutableList.of(GPS, SNTP);

    private final String prefix;

    CalibratorType(String prefix) {
      this.prefix = prefix;
    }

    private String getElapsedNanosKey() {
      return String.valueOf(new StringBuilder().append(prefix).append("_init_elapsed_nanos"));
    }

    private String getTimeMillisKey() {
      return String.valueOf(new StringBuilder().append(prefix).append("_init_time_millis"));
    }

    /**
     * Reads both entries with -1 as the missing marker and returns a point only when both are
     * present; a pair with one key only yields empty.
     */
    private Optional<CalibrationPoint> loadCalibration(SharedPreferences preferences) {
      long elapsedAtCalibrationNanos = preferences.getLong(getElapsedNanosKey(), -1);
      long timeAtCalibrationMillis = preferences.getLong(getTimeMillisKey(), -1);
      if (elapsedAtCalibrationNanos != -1 && timeAtCalibrationMillis != -1) {
        return Optional.of(new CalibrationPoint(elapsedAtCalibrationNanos, timeAtCalibrationMillis));
      }
      return Optional.empty();
    }
  }

  @VisibleForTesting
  BootResetClockCalibrator(Context context, LocationCalibrationReader gpsClockCalibrator,
      NtpSyncer metricsSupplier, DeviceMetricStore deviceMetricStore, Supplier<DeviceMetricFactory> analytics) {
    this.locationReader = gpsClockCalibrator;
    this.ntpSyncer = metricsSupplier;
    // Opened on the context given here; getInstance passes the application context.
    this.preferences = context.getSharedPreferences("clocks", Context.MODE_PRIVATE);
    this.analytics = deviceMetricStore;
    this.metricsSupplier = analytics;

    synchronized (lock) {
      // Elapsed realtime counts from boot, so a stored elapsed value larger than the current one
      // comes from before a reboot; for example a point stored at 9e12 ns seen when the device
      // reports 2e12 ns is removed.
      final long currentElapsedNanos = SystemClock.elapsedRealtimeNanos();
      Stream.of(CalibratorType.values()).forEach((t) -> t.loadCalibration(preferences).ifPresent((c) -> {
        // detect clock reset and wipe out calibration points
        if (c.getElapsedNanos() > currentElapsedNanos) {
          // Both keys of that source are removed; the other source's point stays if it passes the
          // same check.
          preferences.edit().remove(t.getElapsedNanosKey()).apply();
          preferences.edit().remove(t.getTimeMillisKey()).apply();
        }
      }));
    }
  }


  /**
   * Synchronized on the class so concurrent first calls build a single instance; later calls
   * return it and ignore their context.
   */
  public static synchronized BootResetClockCalibrator getInstance(Context context) {
    if (!instance.isPresent()) {
      instance = Optional.of(new BootResetClockCalibrator(
          context.getApplicationContext(), new LocationCalibrationReader(context), new NtpSyncer(new NtpClient()),
          DeviceMetricStoreImpl.create(context), () -> DefaultDeviceMetricFactory.create(context)));
    }
    return instance.get();
  }

  
  /**
   * Starts a background thread that keeps trying NTP until one sync succeeds, then hands that
   * point to the listener below, which may store it as the SNTP calibration.
   */
  public static void startNtpSync(BootResetClockCalibrator calibrator2) {
    NtpSyncer ntpSyncer = calibrator2.ntpSyncer; 
    CalibrationListener calibrationListener = (optionalCalibration) -> {
      synchronized (calibrator2.lock) {
        optionalCalibration.ifPresent((sntpCalibration) -> {
          // Compares implied boot times rather than raw values: an existing point (10e9 ns,
          // 1,000,000 ms) and a new one (20e9 ns, 1,010,000 ms) both imply 990,000 ms, differ by
          // 0, and leave the store unchanged.
          Optional<CalibrationPoint> existingSntpData = CalibratorType.SNTP.loadCalibration(calibrator2.preferences);

          // if no existing SNTP calibration exists or it differs by more than 5 seconds, update
          boolean shouldUpdateCalibration = !existingSntpData.isPresent() || Math.abs(existingSntpData.get().getDateTime().getMillis()
              - sntpCalibration.getDateTime().getMillis()) >= 5000L;

          if (shouldUpdateCalibration) {
            calibrator2.preferences.edit().putLong(CalibratorType.SNTP.getElapsedNanosKey(),
                sntpCalibration.getElapsedNanos()).apply();
            calibrator2.preferences.edit().putLong(CalibratorType.SNTP.getTimeMillisKey(),
                sntpCalibration.getTimeMillis()).apply();
            // Records the replaced point, the new point and the current system clock as a
            // CLOCK_CALIBRATION metric; an absent old point is logged as an empty map.
            calibrator2.analytics.save(createCalibrationMetric(calibrator2, ImmutableMap.of("type",
                    CalibratorType.SNTP.prefix, "old_calibration",
                    existingSntpData.map(CalibrationToMap.INSTANCE).orElse(ImmutableMap.of()), "new_calibration",
                    Optional.of(sntpCalibration).map(CalibrationToMap.INSTANCE).orElse(ImmutableMap.of()),
                    "system_clock_millis", System.currentTimeMillis())));
          }
        });
      }
    };
    // Runs off the caller's thread because syncUntilSuccessful blocks, retrying until a sync
    // succeeds.
    new Thread(() -> ntpSyncer.syncUntilSuccessful(calibrationListener)).start();

  }
 
  /**
   * Asks the supplier for a metric factory on each call and serialises the map to JSON as the
   * metric payload.
   */
  static DeviceMetricData createCalibrationMetric(BootResetClockCalibrator calibrator, Map<String, Object> data) {
    return calibrator.metricsSupplier.get().create(DeviceMetricType.CLOCK_CALIBRATION, JsonUtils.mapToJson(data));
  }

  /**
   * Asks the location reader for the last known GPS fix; the reader calls back synchronously into
   * applyGpsCalibration through CalibratorCallback.
   */
  public static void requestGpsCalibration(BootResetClockCalibrator calibrator) {
    calibrator.locationReader.requestLocation(new CalibratorCallback(calibrator));
  }

  /**
   * Turns a caller-supplied location into a GPS point and applies the same 5000 ms rule as
   * applyGpsCalibration; a location rejected by toCalibration changes nothing.
   */
  public void calibrateFromLocation(Location location) {
    locationReader.toCalibration(location).ifPresent((gpsCalibration) -> {
      synchronized (lock) {
        Optional<CalibrationPoint> existingGpsData = CalibratorType.GPS.loadCalibration(preferences);
        // if no existing GPS calibration exists or it differs by more than 5 seconds,
        // update
        boolean shouldUpdateCalibration = !existingGpsData.isPresent() || Math.abs(existingGpsData.get().getDateTime().getMillis()
            - gpsCalibration.getDateTime().getMillis()) >= 5000L;
        if (shouldUpdateCalibration) {
          preferences.edit().putLong(CalibratorType.GPS.getElapsedNanosKey(),
              gpsCalibration.getElapsedNanos()).apply();
          preferences.edit().putLong(CalibratorType.GPS.getTimeMillisKey(),
              gpsCalibration.getTimeMillis()).apply();
          analytics.save(createCalibrationMetric(this, ImmutableMap.of("type", CalibratorType.GPS.prefix,
              "old_calibration", existingGpsData.map(CalibrationToMap.INSTANCE).orElse(ImmutableMap.of()),
              "new_calibration", Optional.of(gpsCalibration).map(CalibrationToMap.INSTANCE).orElse(ImmutableMap.of()),
              "system_clock_millis", System.currentTimeMillis())));
        }
      }
    });
  }

  /**
   * Clears the whole preferences file, removing both sources' points at once.
   */
  public void clearCalibrations() {
    synchronized (lock) {
      preferences.edit().clear().apply();
    }
  }



  /**
   * Maps each source's prefix to its stored pair, or to an empty map when that source has none, so
   * both gps and sntp keys are always present.
   */
  public Map<String, Map<String, Long>> getCalibrationData() {
    Map<String, Map<String, Long>> calibrationData = new HashMap<>();
    for (CalibratorType calibratorType: CalibratorType.values()) {
      Optional<CalibrationPoint> calibration = calibratorType.loadCalibration(preferences);
      calibrationData.put(calibratorType.prefix, (Map) calibration.map(CalibrationToMap.INSTANCE).orElse(ImmutableMap.of()));
    }
    return calibrationData;
  }

  /**
   * True as soon as any source has both of its keys, whatever their values.
   */
  public boolean hasCalibration() {
    synchronized (lock) {
      for (CalibratorType type : BootResetClockCalibrator.CalibratorType.values()) {
        if (preferences.contains(type.getElapsedNanosKey())
            && preferences.contains(type.getTimeMillisKey())) {
          return true;
        }
      }
      return false;
    }
  }


  /**
   * Entry point for GPS points from CalibratorCallback; an empty optional leaves the store
   * untouched.
   */
  public void applyGpsCalibration(Optional<CalibrationPoint> optionalCalibration) {
    synchronized (lock) {
      optionalCalibration.ifPresent((gpsCalibration) -> {
        Optional<CalibrationPoint> existingGpsData = CalibratorType.GPS.loadCalibration(preferences);

        // if no existing GPS calibration exists or it differs by more than 5 seconds, update
        boolean shouldUpdateCalibration = !existingGpsData.isPresent() || Math.abs(existingGpsData.get().getDateTime().getMillis()
            - gpsCalibration.getDateTime().getMillis()) >= 5000L;

        // A difference of exactly 5000 ms already counts and replaces the point.
        if (shouldUpdateCalibration) {
          preferences.edit().putLong(CalibratorType.GPS.getElapsedNanosKey(), gpsCalibration.getElapsedNanos()).apply();
          preferences.edit().putLong(CalibratorType.GPS.getTimeMillisKey(), gpsCalibration.getTimeMillis()).apply();
          analytics.save(createCalibrationMetric(this, ImmutableMap.of("type", CalibratorType.GPS.prefix,
              "old_calibration", existingGpsData.map(CalibrationToMap.INSTANCE).orElse(ImmutableMap.of()),
              "new_calibration", Optional.of(gpsCalibration).map(CalibrationToMap.INSTANCE).orElse(ImmutableMap.of()),
              "system_clock_millis", System.currentTimeMillis())));
        }
      });
    }
  }

  /**
   * Converts an elapsed realtime reading to wall time from the first stored point in
   * PREFERRED_ORDER; for example a GPS point (5e9 ns, 1,000,000 ms) maps 8e9 ns to 1,003,000 ms.
   */
  public Optional<DateTime> getCalibratedTime(long elapsedNanos) {
    synchronized (lock) {
      for (CalibratorType calibratorType : CalibratorType.PREFERRED_ORDER) {
        Optional<CalibrationPoint> calibrationPoint = calibratorType.loadCalibration(preferences);
        if (calibrationPoint.isPresent()) {
          return Optional.of(calibrationPoint.get().toDateTime(elapsedNanos));
        }
      }
    }
    // Empty when neither source has a complete point, letting callers fall back to another clock.
    return Optional.empty();
  }

}
