/*
 * Immutable settings for the device metric upload interval, collection interval and batch size.
 * They are built through the nested Builder, whose defaults apply to any value not set. Values are
 * stored as given, with no range checks. equals and hashCode both cover all three fields, so two
 * configs built with the same values compare equal.
 */
package io.foxtrot.android.sdk.device.metrics;

import app.shared.util.AppBootstrap;

import io.foxtrot.deps.google.guava.base.MoreObjects;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class DeviceMetricsConfig {
    private final long uploadEventsIntervalInMillis;
    private final long collectionIntervalMillis;
    private final int batchSize;

    private DeviceMetricsConfig(long uploadEventsIntervalInMillis, long collectionIntervalMillis, int batchSize) {
        this.uploadEventsIntervalInMillis = uploadEventsIntervalInMillis;
        this.collectionIntervalMillis = collectionIntervalMillis;
        this.batchSize = batchSize;
    }

    public long getUploadEventsIntervalInMillis() {
        return uploadEventsIntervalInMillis;
    }

    public long getCollectionIntervalMillis() {
        return collectionIntervalMillis;
    }

    public int getBatchSize() {
        return batchSize;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also rejects null; because the class is final, no subclass can reach this
        // test.
        if (!(o instanceof DeviceMetricsConfig)) {
            return false;
        }
        DeviceMetricsConfig that = (DeviceMetricsConfig) o;
        // Each primitive is boxed for AppBootstrap.equal, and all three must match.
        return AppBootstrap.equal(Long.valueOf(uploadEventsIntervalInMillis), Long.valueOf(that.uploadEventsIntervalInMillis))
                && AppBootstrap.equal(Long.valueOf(collectionIntervalMillis), Long.valueOf(that.collectionIntervalMillis))
                && AppBootstrap.equal(Integer.valueOf(batchSize), Integer.valueOf(that.batchSize));
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes the same three fields that equals compares.
        return Objects.hash(uploadEventsIntervalInMillis, collectionIntervalMillis, batchSize);
    }

    @Override
    public String toString() {
        MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
        helper.add("uploadEventsIntervalInMillis", uploadEventsIntervalInMillis);
        helper.add("collectionIntervalMillis", collectionIntervalMillis);
        helper.add("batchSize", batchSize);
        return helper.toString();
    }

    public static class Builder {
        /**
         * TimeUnit converts the defaults: 15 minutes is 900000 ms here, and 1 minute is 60000 ms
         * on the next line.
         */
        private long uploadEventsIntervalInMillis = TimeUnit.MINUTES.toMillis(15);
        private long collectionIntervalMillis = TimeUnit.MINUTES.toMillis(1);
        private int batchSize = 50;

        /**
         * Each call makes a new instance from the builder's current values, so one builder can be
         * changed and reused between builds.
         */
        public DeviceMetricsConfig build() {
            return new DeviceMetricsConfig(
                    uploadEventsIntervalInMillis,
                    collectionIntervalMillis,
                    batchSize);
        }

        public Builder setUploadEventsIntervalInMillis(long uploadEventsIntervalInMillis) {
            this.uploadEventsIntervalInMillis = uploadEventsIntervalInMillis;
            return this;
        }

        public Builder setCollectionIntervalMillis(long collectionIntervalMillis) {
            this.collectionIntervalMillis = collectionIntervalMillis;
            return this;
        }

        public Builder setBatchSize(int batchSize) {
            this.batchSize = batchSize;
            return this;
        }
    }
}
