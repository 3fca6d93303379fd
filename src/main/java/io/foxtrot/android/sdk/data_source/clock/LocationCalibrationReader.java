/*
 * Turns Android locations into calibration points. requestLocation reads the last known
 * GPS-provider location when both fine and coarse location permissions are granted and reports the
 * result, or empty, synchronously to the listener; toCalibration does the conversion and checks.
 */
package io.foxtrot.android.sdk.data_source.clock;

import android.Manifest.permission;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import androidx.core.content.ContextCompat;

import io.foxtrot.deps.annimon.stream.Optional;

public class LocationCalibrationReader {
  private final Context context;

  LocationCalibrationReader(Context context) {
    this.context = context;
  }

  void requestLocation(BootResetClockCalibrator.CalibrationListener calibrationListener) {
    LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

    // Both permissions must be granted; missing either one reports empty without reading a
    // location.
    if (ContextCompat.checkSelfPermission(context, permission.ACCESS_FINE_LOCATION)
        == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context,
        permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
      // A null last-known location becomes empty, and flatMap passes on toCalibration's own
      // rejection.
      Optional<CalibrationPoint> lastKnownLocation = Optional.ofNullable(locationManager.getLastKnownLocation(
          LocationManager.GPS_PROVIDER)).flatMap(this::toCalibration);

      calibrationListener.onCalibration(lastKnownLocation);
    } else {
      calibrationListener.onCalibration(Optional.empty());
    }
  }

  Optional<CalibrationPoint> toCalibration(Location location) {
    // Accepts a fix only if its elapsed timestamp is strictly earlier than now and both its wall
    // time and elapsed timestamp are positive; anything else yields empty.
    if (SystemClock.elapsedRealtimeNanos() > location.getElapsedRealtimeNanos()) {
      if (location.getTime() > 0 && location.getElapsedRealtimeNanos() > 0) {
        return Optional.of(new CalibrationPoint(location.getElapsedRealtimeNanos(), location.getTime()));
      }
    }
    return Optional.empty();
  }
}
