/*
 * Immutable start and end pair built from operating hours. fromOperatingHours copies both DateTime
 * values, and the pair gives value equality, a matching hash and a readable toString.
 */
package io.foxtrot.android.sdk.models.route.optimized;

import io.foxtrot.common.core.models.route.OptimizedOperatingHours;
import io.foxtrot.common.core.models.route.OptimizedTimeWindow;
import io.foxtrot.deps.google.guava.base.MoreObjects;

import java.util.Objects;

import org.joda.time.DateTime;

public class OptimizedTimeWindowModel implements OptimizedTimeWindow {
  private final DateTime start;
  private final DateTime end;

  private OptimizedTimeWindowModel(DateTime start, DateTime end) {
    this.start = start;
    this.end = end;
  }

  /**
   * start and end are taken as given; nothing here checks that start comes before end or that
   * either is non-null.
   */
  public static OptimizedTimeWindowModel fromOperatingHours(OptimizedOperatingHours hours) {
    return new OptimizedTimeWindowModel(hours.getStart(), hours.getEnd());
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    OptimizedTimeWindowModel that = (OptimizedTimeWindowModel) o;
    // DateTime equality through Objects.equals, so two windows with both ends null also compare
    // equal.
    return Objects.equals(start, that.start) &&
        Objects.equals(end, that.end);
  }

  @Override
  public int hashCode() {
    // Built from the same two fields as equals, so equal windows hash alike.
    return Objects.hash(start, end);
  }

  @Override
  public DateTime getEnd() {
    return end;
  }

  @Override
  public DateTime getStart() {
    return start;
  }

  @Override
  public String toString() {
    final MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
    helper.add("start", start);
    helper.add("end", end);
    return helper.toString();
  }
}
