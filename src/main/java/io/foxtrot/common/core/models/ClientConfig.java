/*
 * Holds two key strings and a settings map for client setup, assembled through Builder. Builder
 * collects the three values in any order, and build rejects any that is still null before calling
 * the package-private constructor, which copies the map into a new HashMap. Equality, hashing and
 * toString all cover the same three fields.
 */
package io.foxtrot.common.core.models;

import app.shared.util.AppBootstrap;
import io.foxtrot.deps.google.guava.base.MoreObjects;
import io.foxtrot.deps.google.guava.base.Preconditions;
import io.foxtrot.deps.google.guava.collect.Maps;

import java.util.Arrays;
import java.util.Map;

public final class ClientConfig {
    private final String pubnubSubKey;
    private final String bugsnagKey;
    private final Map<String, Object> config;

    ClientConfig(String pubnubSubKey, String bugsnagKey, Map<String, Object> config) {
        this.pubnubSubKey = pubnubSubKey;
        this.bugsnagKey = bugsnagKey;
        // The copy detaches the config from the map given to setConfig, so later edits to that map
        // do not change this object.
        this.config = Maps.newHashMap(config);
    }

    public static ClientConfig.Builder builder() {
        return new Builder();
    }

    public String getBugsnagKey() {
        return this.bugsnagKey;
    }

    /**
     * Returns the internal copy itself, not a further copy.
     */
    public Map<String, Object> getConfig() {
        return this.config;
    }

    public String getPubnubSubKey() {
        return this.pubnubSubKey;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof ClientConfig)) {
            return false;
        }

        ClientConfig clientConfig2 = (ClientConfig) o;
        // Compares all three fields; map equality is by entries, so two configs built from
        // separate maps with equal contents are equal.
        return AppBootstrap.equal(this.pubnubSubKey, clientConfig2.pubnubSubKey) &&
                AppBootstrap.equal(this.bugsnagKey, clientConfig2.bugsnagKey) &&
                AppBootstrap.equal(this.config, clientConfig2.config);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] { this.pubnubSubKey, this.bugsnagKey, this.config });
    }

    @Override
    public String toString() {
        MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
        helper.add("pubnubSubKey", this.pubnubSubKey);
        helper.add("bugsnagKey", this.bugsnagKey);
        helper.add("config", this.config);
        return helper.toString();
    }

    public static class Builder {
        private String pubnubSubKey;
        private String bugsnagKey;
        private Map<String, Object> config;

        Builder() { }

        public ClientConfig build() {
            // The checks run in this order and stop at the first failure, so with both keys unset
            // the NullPointerException names pubnubSubKey.
            Preconditions.checkNotNull(this.pubnubSubKey, "pubnubSubKey cannot be null");
            Preconditions.checkNotNull(this.bugsnagKey, "bugsnagKey cannot be null");
            Preconditions.checkNotNull(this.config, "config cannot be null");
            return new ClientConfig(this.pubnubSubKey, this.bugsnagKey, this.config);
        }

        public ClientConfig.Builder setBugsnagKey(String bugsnagKey) {
            this.bugsnagKey = bugsnagKey;
            return this;
        }

        /**
         * Only the reference is kept here; the copy is taken in the constructor during build, so
         * edits made to the map before build are included.
         */
        public ClientConfig.Builder setConfig(Map<String, Object> config) {
            this.config = config;
            return this;
        }

        public ClientConfig.Builder setPubnubSubKey(String pubnubSubKey) {
            this.pubnubSubKey = pubnubSubKey;
            return this;
        }
    }
}
