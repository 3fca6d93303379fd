/*
 * Immutable value holding the interval between route freshness checks, built through the nested
 * builder, which starts from one minute (60000 ms). Equality, hashing and toString depend on that
 * single interval, so two configs with the same interval are equal.
 */
package io.foxtrot.android.sdk.d2.routefreshness;

import io.foxtrot.deps.google.guava.base.MoreObjects;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public final class RouteFreshnessConfig {
    private final long checkRouteFreshnessIntervalInMillis;

    /**
     * Package-private, so code outside this package gets instances only through the builder.
     */
    RouteFreshnessConfig(long checkRouteFreshnessIntervalInMillis) {
        this.checkRouteFreshnessIntervalInMillis = checkRouteFreshnessIntervalInMillis;
    }

    public long getCheckRouteFreshnessIntervalInMillis() {
        return this.checkRouteFreshnessIntervalInMillis;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RouteFreshnessConfig)) {
            return false;
        }
        RouteFreshnessConfig routeFreshnessConfig = (RouteFreshnessConfig) other;
        if (this.checkRouteFreshnessIntervalInMillis != routeFreshnessConfig.checkRouteFreshnessIntervalInMillis) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return Arrays.hashCode(new Object[]{Long.valueOf(this.checkRouteFreshnessIntervalInMillis)});
    }

    public String toString() {
        MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
        helper.add("checkRouteFreshnessIntervalInMillis", this.checkRouteFreshnessIntervalInMillis);
        return helper.toString();
    }

    public static class RouteFreshnessConfigBuilder {
        private long checkRouteFreshnessIntervalInMillis;

        public RouteFreshnessConfigBuilder() {
            // Default used when the setter is never called: TimeUnit turns one minute into 60000
            // ms.
            checkRouteFreshnessIntervalInMillis = TimeUnit.MINUTES.toMillis(1);
        }

        public RouteFreshnessConfig build() {
            return new RouteFreshnessConfig(this.checkRouteFreshnessIntervalInMillis);
        }

        /**
         * Stores any long without checking it, including zero or negative values, and returns the
         * builder so calls can be chained.
         */
        public RouteFreshnessConfigBuilder setCheckRouteFreshnessIntervalInMillis(long checkRouteFreshnessIntervalInMillis) {
            this.checkRouteFreshnessIntervalInMillis = checkRouteFreshnessIntervalInMillis;
            return this;
        }
    }
}
