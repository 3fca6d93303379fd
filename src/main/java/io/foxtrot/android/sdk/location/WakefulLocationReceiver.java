/*
 * Receives location broadcasts and records them. Below Android O it forwards the intent's extras
 * to LocationRecordingService as a wakeful service. From O on it posts the work to one shared
 * background thread. processLocations and recordLocation repeat the service's steps: collect the
 * "location" extra and the LocationResult locations, and calibrate the clock from each. When an
 * auth token exists, each location is stored as a TimestampedLocation with sequence, nonce, cell
 * tag and token, and the cached best location is updated.
 */
package io.foxtrot.android.sdk.location;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.telephony.TelephonyManager;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.google.android.gms.location.LocationResult;

import app.time.MonotonicClock;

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

public class WakefulLocationReceiver extends WakefulBroadcastReceiver {

  /**
   * A single static thread is shared by every receiver instance and started on first use from O
   * onward.
   */
  private static final HandlerThread locationThread = new HandlerThread("fxt-locations");

  /**
   * Filled lazily in processLocations for each receiver instance; recordLocation calls get() on it
   * and relies on that step having run first.
   */
  private Optional<BootResetClockCalibrator> calibrator = Optional.<BootResetClockCalibrator>empty();

  private final MonotonicClock bootClock;
  /**
   * Assigned right after the thread starts; later broadcasts find the thread alive and reuse this
   * handler.
   */
  private static Handler handler;

  public WakefulLocationReceiver() {
    this.bootClock = MonotonicClock.getInstance();
  }

  @Override
  public void onReceive(Context context, Intent intent){
    // Before O, the extras are copied into an explicit intent for LocationRecordingService and
    // started through startWakefulService.
    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      Intent intentService = new Intent(context, LocationRecordingService.class);
      intentService.putExtras(intent.getExtras());
      WakefulBroadcastReceiver.startWakefulService(context, intentService);
    } else {

      HandlerThread handlerThread = locationThread;
      // The isAlive check keeps start from being called twice on the same thread, which would
      // throw IllegalThreadStateException.
      if(!handlerThread.isAlive()){
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
      }
      // Processing runs on the shared looper rather than the caller's thread, and onReceive
      // returns right after posting.
      handler.post(() -> {
        processLocations(context, intent );
        return;
      });
    }
  }

  public void processLocations(Context context, Intent intent) {
    if (!this.calibrator.isPresent()) {
      this.calibrator = Optional.<BootResetClockCalibrator>of(BootResetClockCalibrator.getInstance(context));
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

    final BootResetClockCalibrator clockCalibrator = calibrator.get();
    Stream.of(locations).forEach(location -> clockCalibrator.calibrateFromLocation(location));

    // No token means nothing is stored, although calibration has already been fed.
    final Optional authToken = LocationHelper.loadAuthToken(context);
    if (authToken.isPresent()) {
      final TimestampedLocationStore locationStore = TimestampedLocationStore.create(context);
      TelephonyManager tm = (TelephonyManager) context.getSystemService("phone");
      // One signal reading per broadcast, shared by every location in it.
      final Optional providerTag = CellSignalReader.create(tm).getRegisteredCellSignal();
      Stream.of(locations).forEach(location -> recordLocation(context, providerTag, authToken, locationStore, location));
    }
  }

  public void recordLocation(Context context, Optional tag, Optional authToken, TimestampedLocationStore locationStore, Location location) {
    // Advances the provider's persisted sequence before anything is built or stored.
    SequenceTracker.SequenceState sequenceInfo = SequenceTracker.nextSequenceAndNonce(location.getProvider(), context);
    int sequence = sequenceInfo.getSequence();
    int nonce = sequenceInfo.getNonce();
    String token = (String) authToken.get();
    // Calibrated time when the calibrator has a calibration, otherwise conversion through the boot
    // monotonic clock.
    Function<Long, DateTime> timeFunc = calibrator.get().hasCalibration()
        ? time -> (DateTime) calibrator.get().getCalibratedTime(time).get()
        : this.bootClock::toDateTime;
    TimestampedLocation.Builder timedLocation = LocationHelper.toTimestampedLocation(location, timeFunc);
    timedLocation.setSequence(sequence);
    timedLocation.setNonce(nonce);
    tag.ifPresent(new ReceiverCellSignalConsumer(timedLocation));
    timedLocation.setAuthToken(token);
    TimestampedLocation locationToSave = timedLocation.build();
    locationStore.insert(locationToSave);

    CachedLocationStore cachedStore = CachedLocationStore.create(context);
    Optional<TimestampedLocation> cachedLocation = cachedStore.getLocation();
    // The cached location is replaced only when it is absent or when the new fix is judged better.
    if (!cachedLocation.isPresent() || LocationHelper.isBetterLocation(locationToSave, cachedLocation.get())) {
      cachedStore.saveCached(locationToSave);
    }
  }
}
