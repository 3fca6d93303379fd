/*
 * One pairing of elapsed-since-boot nanoseconds with wall time in milliseconds, from which it
 * derives the implied boot time and projects other elapsed readings onto wall time. Equality and
 * hashing use only the two stored numbers.
 */
package io.foxtrot.android.sdk.data_source.clock;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

class CalibrationPoint {

    private final long elapsedNanos;
    private final DateTime dateTime;
    private final long timeMillis;

    CalibrationPoint(long elapsedNanos, long timeMillis) {
      this.elapsedNanos = elapsedNanos;
      this.timeMillis = timeMillis;
      // Implied boot time: for (10e9 ns, 1,000,000 ms) this is 1,000,000 minus 10,000, giving
      // 990,000 ms; the calibrator compares these values to decide whether to replace a point.
      this.dateTime = new DateTime(timeMillis - TimeUnit.NANOSECONDS.toMillis(elapsedNanos));
    }

    long getElapsedNanos() {
      return elapsedNanos;
    }

    DateTime getDateTime() {
      return dateTime;
    }

    long getTimeMillis() {
      return timeMillis;
    }

    DateTime toDateTime(long elapsedNanos) {
      // The nanosecond difference is truncated to whole milliseconds; a reading before the point
      // gives a negative delta and an earlier time.
      long deltaMillis = TimeUnit.NANOSECONDS.toMillis(elapsedNanos - this.elapsedNanos);
      return new DateTime(timeMillis + deltaMillis);
    }

    @Override
    public boolean equals(Object other) {
      if (this == other) return true;

      if (other == null || getClass() != other.getClass()) return false;

      CalibrationPoint that = (CalibrationPoint) other;
      return elapsedNanos == that.elapsedNanos &&
          timeMillis == that.timeMillis;
    }

    @Override
    public int hashCode() {

      return Arrays.hashCode(new Object[] {elapsedNanos, timeMillis});
    }
  }
