/*
 * Immutable value holding one request timeout in milliseconds, which ApiBase reads before every
 * request; equality and the hash code depend only on that number. Outside the package, instances
 * come from the nested builder because the constructor is package-private.
 */
package io.foxtrot.android.sdk.network;

import static app.shared.util.AppBootstrap.equal;

import io.foxtrot.deps.google.guava.base.MoreObjects;

import java.util.Arrays;

public final class TimeoutPolicy {

  private final long timeoutMillis;

  TimeoutPolicy(long timeoutMillis) {
    this.timeoutMillis = timeoutMillis;
  }

  public long getTimeoutMillis() {
    return timeoutMillis;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof TimeoutPolicy)) {
      return false;
    }
    TimeoutPolicy that = (TimeoutPolicy) o;
    return equal(timeoutMillis, that.timeoutMillis);
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[]{timeoutMillis});
  }

  @Override
  public String toString() {
    MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
    helper.add("timeoutMillis", timeoutMillis);
    return helper.toString();
  }

  public static class TimeoutPolicyBuilder {
    /**
     * Default of 120000 ms, two minutes, used when setTimeoutMillis is never called.
     */
    private long timeoutMillis = 120000;

    public TimeoutPolicyBuilder() {
    }

    public TimeoutPolicy build() {
      return new TimeoutPolicy(this.timeoutMillis);
    }

    /**
     * Takes a boxed Long that is unboxed on assignment, so passing null throws
     * NullPointerException.
     */
    public TimeoutPolicyBuilder setTimeoutMillis(Long timeoutMillis) {
      this.timeoutMillis = timeoutMillis;
      return this;
    }

  }
}
