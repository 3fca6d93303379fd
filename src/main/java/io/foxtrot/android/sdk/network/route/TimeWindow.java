/*
 * Immutable pair of start and end instants implementing OptimizedTimeWindow, created through its
 * Builder; equals and hashCode both use the two bounds.
 */
package io.foxtrot.android.sdk.network.route;

import io.foxtrot.common.core.models.route.OptimizedTimeWindow;

import org.joda.time.DateTime;

import static io.foxtrot.deps.google.guava.base.Objects.equal;

public class TimeWindow implements OptimizedTimeWindow
{
  private final DateTime start;
  private final DateTime end;

  TimeWindow(DateTime start, DateTime end)
  {
    this.start = start;
    this.end = end;
  }

  /**
   * Two windows are equal when both bounds are equal Joda DateTime values, which compare by
   * instant and chronology.
   */
  @Override public boolean equals(Object obj)
  {
    if (this == obj) return true;
    if (!(obj instanceof TimeWindow)) return false;
    TimeWindow other = (TimeWindow) obj;
    return equal(start, other.start) && equal(end, other.end);
  }

  @Override public DateTime getEnd()
  {
    return end;
  }

  @Override public DateTime getStart()
  {
    return start;
  }

  @Override public int hashCode()
  {
    return java.util.Arrays.hashCode(new Object[]{start, end});
  }

  public static Builder builder()
  {
    return new Builder();
  }

  public static class Builder
  {
    Builder()
    {
    }

    private DateTime start;
    private DateTime end;

    /**
     * Throws NullPointerException naming whichever bound is missing, with start checked first; the
     * two bounds are not compared with each other, so an end before the start is accepted.
     */
    public TimeWindow build()
    {
      java.util.Objects.requireNonNull(start, "start cannot be null");
      java.util.Objects.requireNonNull(end, "end cannot be null");
      return new TimeWindow(start, end);
    }

    public Builder setEnd(DateTime end)
    {
      this.end = end;
      return this;
    }

    public Builder setStart(DateTime start)
    {
      this.start = start;
      return this;
    }
  }
}
