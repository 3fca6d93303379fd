/*
 * Represents an immutable interval with a start and an end DateTime, built only through the nested
 * Builder. The builder holds both bounds until build, which requires both to be set and the start
 * to be strictly earlier than the end.
 */
package io.foxtrot.common.core.models.route;

import static io.foxtrot.deps.google.guava.base.Objects.equal;
import static io.foxtrot.deps.google.guava.base.Preconditions.checkArgument;
import static io.foxtrot.deps.google.guava.base.Preconditions.checkNotNull;
import static io.foxtrot.deps.google.guava.base.MoreObjects.toStringHelper;

import androidx.annotation.Keep;

import io.foxtrot.common.core.analytics.Analytics;
import io.foxtrot.deps.google.guava.base.MoreObjects.ToStringHelper;

import java.util.Arrays;

import org.joda.time.DateTime;

@Keep
public final class TimeWindow {
  public static Builder builder() {
    return new Builder();
  }

  private final DateTime start;
  private final DateTime end;

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof TimeWindow)) return false;
    TimeWindow window = (TimeWindow) o;
    // DateTime equality also compares chronology, so the same instants in two time zones give
    // unequal windows.
    return
        equal(start, window.start) &&
            equal(end, window.end);
  }

  /**
   * Returns {@link #end}.
   */
  public DateTime getEnd() {
    return end;
  }

  /**
   * Returns {@link #start}.
   */
  public DateTime getStart() {
    return start;
  }

  @Override
  public int hashCode() {
    // Hashes the same two fields that equals compares.
    return Arrays.hashCode(new Object[] {start, end});
  }

  @Override
  public String toString() {
    ToStringHelper helper = toStringHelper(this);
    helper.add("start", start);
    helper.add("end", end);
    return helper.toString();
  }

  private TimeWindow(DateTime start, DateTime end) {
    this.start = start;
    this.end = end;
  }

  @Keep
  public static final class Builder {
    private DateTime start;
    private DateTime end;

    @Keep
    public TimeWindow build() {
      // Checks and construction run inside Analytics.trackCall, and build returns that call's
      // result.
      return Analytics.trackCall("TimeWindow.build()", () -> {
        checkNotNull(start, "start cannot be null");
        checkNotNull(end, "end cannot be null");
        // Compares instants in milliseconds, so time zones do not matter and equal bounds are
        // rejected: start and end both at 10:00 give 0 < 0, which is false, and the call throws
        // IllegalArgumentException.
        checkArgument(start.getMillis() < end.getMillis(), "end time cannot be before start time");

        return new TimeWindow(start, end);
      });
    }

    /**
     * Sets {@link TimeWindow#end}.
     */
    public Builder setEnd(DateTime end) {
      this.end = end;
      return this;
    }

    /**
     * Sets {@link TimeWindow#start}.
     */
    public Builder setStart(DateTime start) {
      this.start = start;
      return this;
    }

    private Builder() { }
  }
}
