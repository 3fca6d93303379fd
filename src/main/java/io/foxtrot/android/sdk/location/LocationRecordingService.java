/*
 * Records the location fixes carried by an intent into the local location store. handleIntent
 * collects the single "location" extra and any LocationResult locations and feeds every one to the
 * clock calibrator. Only when an auth token loads does it read the registered cell signal once and
 * record each location. recordLocation builds a TimestampedLocation with a per-provider sequence
 * and nonce, the cell tag and the token, inserts it, and replaces the cached location when none
 * exists or the new one is judged better.
 */
package io.foxtrot.android.sdk.location;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.telephony.TelephonyManager;

import com.google.android.gms.location.LocationResult;

import app.time.MonotonicClock;

import io.foxtrot.android.sdk.WakefulIntentService;
import io.foxtrot.android.sdk.data_source.clock.BootResetClockCalibrator;
import io.foxtrot.android.sdk.route.CachedLocationStore;
import io.foxtrot.android.sdk.route.TimestampedLocationStore;
import io.foxtrot.common.core.models.TimestampedLocation;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.joda.time.DateTime;

public class LocationRecordingService extends WakefulIntentService {
  /**
   * Filled on the first handled intent and reused afterwards; recordLocation calls get() on it, so
   * it must run only after handleIntent has set it.
   */
  private Optional<BootResetClockCalibrator> calibrator = Optional.<BootResetClockCalibrator>empty();
  private final MonotonicClock bootClock;

  public LocationRecordingService() {
    super("LocationRecordingService");
    this.bootClock = MonotonicClock.getInstance();
  }

  /**
   * Takes sequence and nonce from SequenceTracker for this location's provider, so each call
   * advances that provider's persisted counter, even when the location is later skipped by the
   * catch in recordLocation.
   */
  private TimestampedLocation buildLocation(Location location, Optional<ProviderTag> tag, String authToken, final Function<Long, DateTime> timeFunc) {
    TimestampedLocation.Builder timedLocation = LocationHelper.toTimestampedLocation(location, timeFunc);
    SequenceTracker.SequenceState sequenceInfo = SequenceTracker.nextSequenceAndNonce(location.getProvider(), this.getApplicationContext());
    timedLocation.setSequence(sequenceInfo.getSequence());
    timedLocation.setNonce(sequenceInfo.getNonce());
    tag.ifPresent(new RecordingCellSignalConsumer(timedLocation));
    timedLocation.setAuthToken(authToken);
    return timedLocation.build();
  }

  @Override
  protected void handleIntent(Intent intent) {
    if (intent == null) {
      return;
    }
    if (!calibrator.isPresent()) {
      this.calibrator = Optional.of(BootResetClockCalibrator.getInstance(this.getApplicationContext()));
    }

    Collection<Location> locations = new ArrayList<>();
    Optional<Location> routeLocation = intent.hasExtra("location")
        ? Optional.of(intent.<Location>getParcelableExtra("location"))
        : Optional.<Location>empty();
    routeLocation.ifPresent(locations::add);
    Optional<List<Location>> newLocations = LocationResult.hasResult(intent)
        ? Optional.of(LocationResult.extractResult(intent).getLocations())
        : Optional.<List<Location>>empty();
    newLocations.ifPresent(locations::addAll);

    final BootResetClockCalibrator clockCalibrator = this.calibrator.get();
    // Every location is calibrated before any is recorded, so the time function chosen in
    // recordLocation already reflects this batch.
    Stream.of(locations).forEach(location -> clockCalibrator.calibrateFromLocation(location));

    final Optional authToken = LocationHelper.loadAuthToken(this.getApplicationContext());
    // Without an auth token nothing is stored, although the locations have already fed the
    // calibrator.
    if (authToken.isPresent()) {
      final TimestampedLocationStore locationStore = TimestampedLocationStore.create(this.getApplicationContext());
      TelephonyManager tm = (TelephonyManager) this.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
      // The signal is read once per intent and shared by every location in the batch.
      final Optional providerTag = CellSignalReader.create(tm).getRegisteredCellSignal();
      Stream.of(locations).forEach(location -> recordLocation(providerTag, authToken, locationStore, location));
    }
  }

  public void recordLocation(Optional providerTag, Optional authToken, TimestampedLocationStore locationStore, Location location) {
    try {
      // Uses the calibrated time when the calibrator reports a calibration, otherwise converts
      // with the boot monotonic clock.
      TimestampedLocation locationToSave = this.buildLocation(location, providerTag, (String) authToken.get(),
          this.calibrator.get().hasCalibration()
              ? (Function<Long, DateTime>) time -> (DateTime) this.calibrator.get().getCalibratedTime(time).get()
              : this.bootClock::toDateTime);
      locationStore.insert(locationToSave);
      CachedLocationStore cachedStore = CachedLocationStore.create(this);
      Optional<TimestampedLocation> cachedLocation = cachedStore.getLocation();
      // The cache keeps a single location: it is written when empty or when isBetterLocation
      // prefers the new fix.
      if (!cachedLocation.isPresent() || LocationHelper.isBetterLocation(locationToSave, cachedLocation.get())) {
        cachedStore.saveCached(locationToSave);
      }
    } catch (IllegalArgumentException e) {
      // a location that cannot be recorded is skipped
    }
  }

}
