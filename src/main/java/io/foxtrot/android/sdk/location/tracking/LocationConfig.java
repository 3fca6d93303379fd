/*
 * Immutable settings for location tracking: update interval, minimum time and distance between
 * updates, enabled provider names and a hibernation flag. Instances come from the package-private
 * Builder, and the constructor copies the provider set into an ImmutableSet. equals and hashCode
 * cover all five fields, so two configs with the same settings compare equal.
 */
package io.foxtrot.android.sdk.location.tracking;

import app.shared.util.AppBootstrap;
import io.foxtrot.android.sdk.location.providers.LocationProviderName;
import io.foxtrot.deps.google.guava.base.MoreObjects;
import io.foxtrot.deps.google.guava.collect.ImmutableSet;

import java.util.Arrays;
import java.util.Set;

public final class LocationConfig {
    private final Set<LocationProviderName> enabledProviders;
    private final long intervalMillis;
    private final boolean isHibernating;
    /**
     * Minimum time between updates; LocationManagerProvider passes it to requestLocationUpdates.
     */
    private final long minTimeMillis;
    /**
     * Minimum distance in metres between updates, passed along with minTimeMillis.
     */
    private final float minDistanceMeters;

    /**
     * Builder defaults are 3000 ms for both interval and minimum time, 0 metres, all four
     * providers and not hibernating. A config built with no setters therefore tracks with every
     * provider.
     */
    public static class Builder {
        private Set<LocationProviderName> enabledProviders;
        private long intervalMillis;
        private boolean isHibernating;
        private long minTimeMillis;
        private float minDistanceMeters;

        /**
         * Package-private, so only code in this package, such as LocationController.configFrom,
         * can start a build.
         */
        Builder() {
            this.intervalMillis = 3000;
            this.minTimeMillis = 3000;
            this.minDistanceMeters = 0.0f;
            this.enabledProviders = LocationProviderName.allProviders;
            this.isHibernating = false;
        }

        public LocationConfig build() {
            return new LocationConfig(this.intervalMillis, this.minTimeMillis, this.minDistanceMeters, this.enabledProviders, this.isHibernating);
        }

        /**
         * The set is kept by reference until build, where it is copied, so later changes to it do
         * not reach configs already built.
         */
        public Builder setEnabledProviders(Set<LocationProviderName> set) {
            this.enabledProviders = set;
            return this;
        }

        public Builder setIntervalMillis(long intervalMillis) {
            this.intervalMillis = intervalMillis;
            return this;
        }

        public Builder setHibernating(boolean hibernating) {
            this.isHibernating = hibernating;
            return this;
        }

        public Builder setMinDistanceMeters(float minDistanceMeters) {
            this.minDistanceMeters = minDistanceMeters;
            return this;
        }

        public Builder setMinTimeMillis(long minTimeMillis) {
            this.minTimeMillis = minTimeMillis;
            return this;
        }
    }

    /**
     * ImmutableSet.copyOf throws NullPointerException for a null set or a null element. Otherwise
     * it detaches the config from the caller's set.
     */
    LocationConfig(long intervalMillis, long minTimeMillis, float minDistanceMeters, Set<LocationProviderName> set, boolean hibernating) {
        this.intervalMillis = intervalMillis;
        this.minTimeMillis = minTimeMillis;
        this.minDistanceMeters = minDistanceMeters;
        this.enabledProviders = ImmutableSet.copyOf(set);
        this.isHibernating = hibernating;
    }

    public Set<LocationProviderName> getEnabledProviders() {
        return this.enabledProviders;
    }

    public long getIntervalMillis() {
        return this.intervalMillis;
    }

    public float getMinDistanceMeters() {
        return this.minDistanceMeters;
    }

    public long getMinTimeMillis() {
        return this.minTimeMillis;
    }

    public boolean isHibernating() {
        return this.isHibernating;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LocationConfig)) {
            return false;
        }
        LocationConfig locationConfig = (LocationConfig) obj;
        // The first mismatching field returns false; the hibernation flag is compared last.
        if (!AppBootstrap.equal(Long.valueOf(this.intervalMillis), Long.valueOf(locationConfig.intervalMillis))) {
            return false;
        }
        if (!AppBootstrap.equal(Long.valueOf(this.minTimeMillis), Long.valueOf(locationConfig.minTimeMillis))) {
            return false;
        }
        if (!AppBootstrap.equal(Float.valueOf(this.minDistanceMeters), Float.valueOf(locationConfig.minDistanceMeters))) {
            return false;
        }
        if (!AppBootstrap.equal(this.enabledProviders, locationConfig.enabledProviders)) {
            return false;
        }
        if (AppBootstrap.equal(Boolean.valueOf(this.isHibernating), Boolean.valueOf(locationConfig.isHibernating))) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal configs get equal hash codes.
        return Arrays.hashCode(new Object[]{Long.valueOf(this.intervalMillis), Long.valueOf(this.minTimeMillis), Float.valueOf(this.minDistanceMeters), this.enabledProviders, Boolean.valueOf(this.isHibernating)});
    }

    @Override
    public String toString() {
        MoreObjects.ToStringHelper stringHelper = MoreObjects.toStringHelper(this);
        // The interval is labelled interval rather than intervalMillis in the output.
        stringHelper.add("interval", this.intervalMillis);
        stringHelper.add("minTimeMillis", this.minTimeMillis);
        stringHelper.add("minDistanceMeters", this.minDistanceMeters);
        stringHelper.add("enabledProviders", this.enabledProviders);
        stringHelper.add("isHibernating", this.isHibernating);
        return stringHelper.toString();
    }
}
