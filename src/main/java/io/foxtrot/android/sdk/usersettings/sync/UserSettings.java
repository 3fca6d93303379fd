/*
 * Immutable value holding how often user settings are checked, in milliseconds, built through
 * Builder with a 30 minute default. equals and hashCode depend only on that interval, so two
 * instances with the same interval compare equal.
 */
package io.foxtrot.android.sdk.usersettings.sync;

import io.foxtrot.deps.google.guava.base.MoreObjects;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class UserSettings {
  private final long checkIntervalInMillis;

  private UserSettings(long checkIntervalInMillis) {
    this.checkIntervalInMillis = checkIntervalInMillis;
  }

  public long getCheckIntervalInMillis() {
    return this.checkIntervalInMillis;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof UserSettings)) {
      return false;
    } else {
      return this.checkIntervalInMillis == ((UserSettings) other).checkIntervalInMillis;
    }
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[]{this.checkIntervalInMillis});
  }

  @Override
  public String toString() {
    MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
    // The printed label differs from the field name: it appears as
    // checkUserSettingsIntervalInMillis.
    helper.add("checkUserSettingsIntervalInMillis", this.checkIntervalInMillis);
    return helper.toString();
  }

  public static class Builder {
    /**
     * The 30 minute default, 1,800,000 ms, is used when no value is set.
     */
    private long checkIntervalInMillis = TimeUnit.MINUTES.toMillis(30L);

    public UserSettings build() {
      return new UserSettings(this.checkIntervalInMillis);
    }

    /**
     * No range check is made: zero or negative values are kept as given.
     */
    public UserSettings.Builder setCheckIntervalInMillis(long value) {
      this.checkIntervalInMillis = value;
      return this;
    }
  }
}
