/*
 * Singleton TimeSource that reports the current UTC wall time. It also converts System.nanoTime
 * readings to UTC timestamps using an anchor captured once.
 */
package app.time;

import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class MonotonicClock implements TimeSource {
  private static final MonotonicClock instance = new MonotonicClock();
  /**
   * The anchor is wall time minus the nanoTime reading in millis; a reading taken 2,000,000,000 ns
   * later maps to the anchor plus 2000 ms.
   */
  private final DateTime startTime = DateTime.now(DateTimeZone.UTC).minus(
      TimeUnit.NANOSECONDS.toMillis(System.nanoTime()));

  private MonotonicClock() {

  }

  public static MonotonicClock getInstance() {
    return instance;
  }

  @Override public DateTime now() {
    return DateTime.now(DateTimeZone.UTC);
  }

  /**
   * Converts a {@link System#nanoTime()} reading into a UTC timestamp.
   */
  public DateTime toDateTime(long timestamp) {
    return startTime.plus(TimeUnit.NANOSECONDS.toMillis(timestamp));
  }
}
