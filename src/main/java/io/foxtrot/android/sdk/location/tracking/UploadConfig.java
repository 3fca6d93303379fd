/*
 * Immutable upload settings: the interval between uploads, the number of locations per batch and a
 * set of TimestampedLocation OptionalField values. Instances are built through Builder and
 * compared field by field in equals, with a matching hashCode. toString renders them with
 * upload-specific labels.
 */
package io.foxtrot.android.sdk.location.tracking;

import io.foxtrot.common.core.models.TimestampedLocation.OptionalField;
import io.foxtrot.deps.google.guava.base.MoreObjects;

import app.shared.util.AppBootstrap;

import java.util.Arrays;
import java.util.EnumSet;

public final class UploadConfig {
    private final int batchSize;
    private final long intervalMillis;
    private final EnumSet<OptionalField> optionalFields;

    public static class Builder {
        private int batchSize;
        private long intervalMillis;
        private EnumSet<OptionalField> optionalFields;

        /**
         * Defaults are a 30000 ms interval, batches of 100 and every OptionalField value, so an
         * unconfigured builder includes all optional fields.
         */
        public Builder() {
            this.intervalMillis = 30000;
            this.batchSize = 100;
            this.optionalFields = EnumSet.allOf(OptionalField.class);
        }

        public UploadConfig build() {
            return new UploadConfig(this.intervalMillis, this.batchSize, this.optionalFields);
        }

        public Builder setBatchSize(int batchSize) {
            this.batchSize = batchSize;
            return this;
        }

        public Builder setIntervalMillis(long intervalMillis) {
            this.intervalMillis = intervalMillis;
            return this;
        }

        /**
         * The EnumSet is kept by reference through build, so the built config and its getter share
         * the caller's set.
         */
        public Builder setOptionalFields(EnumSet<OptionalField> enumSet) {
            this.optionalFields = enumSet;
            return this;
        }
    }

    /**
     * Package-private, so outside code goes through Builder. Fields are stored as given, with no
     * check on interval or batch size.
     */
    UploadConfig(long intervalMillis, int batchSize, EnumSet<OptionalField> enumSet) {
        this.intervalMillis = intervalMillis;
        this.batchSize = batchSize;
        this.optionalFields = enumSet;
    }

    public int getBatchSize() {
        return this.batchSize;
    }

    public long getIntervalMillis() {
        return this.intervalMillis;
    }

    public EnumSet<OptionalField> getOptionalFields() {
        return this.optionalFields;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UploadConfig)) {
            return false;
        }
        UploadConfig uploadConfig = (UploadConfig) obj;
        // Compares interval, then batch size, then the optional field set, returning false at the
        // first difference.
        if (!AppBootstrap.equal(Long.valueOf(this.intervalMillis), Long.valueOf(uploadConfig.intervalMillis))) {
            return false;
        }
        if (!AppBootstrap.equal(Integer.valueOf(this.batchSize), Integer.valueOf(uploadConfig.batchSize))) {
            return false;
        }
        if (AppBootstrap.equal(this.optionalFields, uploadConfig.optionalFields)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares.
        return Arrays.hashCode(new Object[]{Long.valueOf(this.intervalMillis), Integer.valueOf(this.batchSize), this.optionalFields});
    }

    @Override
    public String toString() {
        MoreObjects.ToStringHelper stringHelper = MoreObjects.toStringHelper(this);
        // Labels differ from the field names; for example, intervalMillis prints as
        // locationUploadIntervalInMillis.
        stringHelper.add("locationUploadIntervalInMillis", this.intervalMillis);
        stringHelper.add("locationBatchSize", this.batchSize);
        stringHelper.add("optionalFields", this.optionalFields);
        return stringHelper.toString();
    }
}
