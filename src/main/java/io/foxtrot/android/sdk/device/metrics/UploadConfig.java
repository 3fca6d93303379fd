/*
 * Immutable upload settings for DeviceMetricsControllerImpl: the interval between upload runs and
 * the number of metrics sent per batch. Values come from the nested Builder, which falls back to
 * 30 minutes and 50 for any setting not given and checks no ranges. equals and hashCode both cover
 * the two fields, so two configs with the same values compare equal.
 */
package io.foxtrot.android.sdk.device.metrics;

import app.shared.util.AppBootstrap;

import io.foxtrot.deps.google.guava.base.MoreObjects;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * Holds Upload Config.
 */
public final class UploadConfig {
    private final long uploadEventsIntervalInMillis;
    private final int batchSize;

    private UploadConfig(long uploadEventsIntervalInMillis, int batchSize) {
        this.uploadEventsIntervalInMillis = uploadEventsIntervalInMillis;
        this.batchSize = batchSize;
    }

    public long getUploadEventsIntervalInMillis() {
        return uploadEventsIntervalInMillis;
    }

    public int getBatchSize() {
        return batchSize;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UploadConfig)) {
            return false;
        }
        UploadConfig that = (UploadConfig) o;
        // Both fields must match; boxing lets AppBootstrap.equal compare them.
        return AppBootstrap.equal(Long.valueOf(uploadEventsIntervalInMillis), Long.valueOf(that.uploadEventsIntervalInMillis))
                && AppBootstrap.equal(Integer.valueOf(batchSize), Integer.valueOf(that.batchSize));
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares.
        return Arrays.hashCode(new Object[]{Long.valueOf(uploadEventsIntervalInMillis), Integer.valueOf(batchSize)});
    }

    @Override
    public String toString() {
        MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
        helper.add("uploadEventsIntervalInMillis", uploadEventsIntervalInMillis);
        return helper.toString();
    }

    public static class Builder {
        /**
         * 30 minutes converts to 1800000 ms; the batch size defaults to 50 on the next line.
         */
        private long uploadEventsIntervalInMillis = TimeUnit.MINUTES.toMillis(30);
        private int batchSize = 50;

        public UploadConfig build() {
            return new UploadConfig(uploadEventsIntervalInMillis, batchSize);
        }

        public Builder setUploadEventsIntervalInMillis(long uploadEventsIntervalInMillis) {
            this.uploadEventsIntervalInMillis = uploadEventsIntervalInMillis;
            return this;
        }

        public Builder setBatchSize(int batchSize) {
            this.batchSize = batchSize;
            return this;
        }
    }
}
