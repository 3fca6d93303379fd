/*
 * Supplies the current time as a Joda DateTime; MonotonicClock implements it in UTC.
 */
package app.time;

import org.joda.time.DateTime;

public interface TimeSource {
  DateTime now();
}
