/*
 * Converts Android Location fixes into the SDK's TimestampedLocation builder, ranks two fixes
 * against each other, and reads and writes an auth token in the pref_location shared preferences.
 * Token reads and writes both synchronize on one static lock, so a load never interleaves with a
 * save made through this class.
 */
package io.foxtrot.android.sdk.location;

import android.content.Context;
import android.location.Location;

import io.foxtrot.common.core.models.LocationDataSource;
import io.foxtrot.common.core.models.TimestampedLocation;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.function.Function;

import org.joda.time.DateTime;

public class LocationHelper {
    /**
     * Guards the shared preferences access in loadAuthToken and saveAuthToken.
     */
    private static final Object lock = new Object();

    public static TimestampedLocation.Builder toTimestampedLocation(Location androidLocation, Function<Long, DateTime> function) {
        io.foxtrot.common.core.models.Location loc = io.foxtrot.common.core.models.Location.builder().setLatitude(androidLocation.getLatitude()).setLongitude(androidLocation.getLongitude()).build();

        TimestampedLocation.Builder builder = TimestampedLocation.builder();
        // The timestamp comes from mapping the monotonic elapsed-realtime nanoseconds through the
        // caller's function, while the wall-clock fix time goes to the GPS timestamp.
        builder.setTimestamp(function.apply(androidLocation.getElapsedRealtimeNanos()));
        builder.setLocation(loc);
        builder.setGpsTimestamp(androidLocation.getTime());
        String provider = androidLocation.getProvider();
        // Only the exact provider names network and gps get their own sources; fused and any other
        // name map to ANDROID.
        builder.setLocationDataSource(provider.equals("network") ? LocationDataSource.ANDROID_NETWORK : provider.equals("gps") ? LocationDataSource.ANDROID_GPS : provider.equals("fused") ? LocationDataSource.ANDROID : LocationDataSource.ANDROID);
        if (androidLocation.hasAccuracy()) {
            // Accuracy and speed are clamped so that a negative reading is stored as zero.
            builder.setAccuracy(java.lang.Math.max(0.0f, androidLocation.getAccuracy()));
        }
        if (androidLocation.hasBearing()) {
            builder.setBearing(androidLocation.getBearing());
        }
        if (androidLocation.hasSpeed()) {
            builder.setSpeed(java.lang.Math.max(0.0f, androidLocation.getSpeed()));
        }
        if (androidLocation.hasAltitude()) {
            builder.setAltitude(androidLocation.getAltitude());
        }
        return builder;
    }

    public static Optional<String> loadAuthToken(Context context) {
        String token;
        boolean isEmpty;
        synchronized (lock) {
            // A missing key yields the empty-string default, which the check below turns into an
            // empty Optional.
            token = context.getSharedPreferences("pref_location", 0).getString("location_auth_token", "");
        }
        if (token == null || token.length() == 0) {
            isEmpty = true;
        } else {
            isEmpty = false;
        }
        return isEmpty ? Optional.empty() : Optional.of(token);
    }

    public static boolean isBetterLocation(TimestampedLocation location, TimestampedLocation currentBestLocation) {
        // Positive millis means the candidate is newer; the 120000 ms window is two minutes either
        // way.
        long millis = location.getTimestamp().getMillis() - currentBestLocation.getTimestamp().getMillis();
        boolean isSignificantlyNewer = millis > 120000;
        boolean isSignificantlyOlder = millis < -120000;
        boolean isNewer = millis > 0;
        if (isSignificantlyNewer) {
            return true;
        }
        if (isSignificantlyOlder) {
            return false;
        }
        // A missing accuracy counts as 10000 metres, and the difference is truncated to int. For
        // example, 15.7 minus 20.0 gives -4, which counts as more accurate.
        int accuracyDelta = (int) ((Double) location.getAccuracy().orElse(10000.0) - (Double) currentBestLocation.getAccuracy().orElse(10000.0));
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;
        boolean isFromSameProvider = location.getLocationDataSource() == currentBestLocation.getLocationDataSource();
        if (isMoreAccurate) {
            return true;
        }
        if (isNewer && !isLessAccurate) {
            return true;
        }
        // Trace: a fix 30 s newer from the same source with accuracy 300 against 50 gives a delta
        // of 250. It fails the newer-and-not-less-accurate test and is rejected here as worse by
        // over 200. With 100 against 50, the same fix reaches the final true.
        if (!isNewer || isSignificantlyLessAccurate || !isFromSameProvider) {
            return false;
        }
        return true;
    }

    public static void saveAuthToken(Context context, String token) {
        synchronized (lock) {
            // commit writes synchronously before the lock is released, so a following
            // loadAuthToken sees the new token.
            context.getSharedPreferences("pref_location", 0).edit().putString("location_auth_token", token).commit();
        }
    }
}
