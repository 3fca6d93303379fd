/*
 * Holds a driver record as a DBFlow model: six nullable string fields, which FlowDriverAdapter
 * maps one to one onto table columns, exposed through DriverInfo as Optional getters. Instances
 * come either from the builder, which requires a driver, an auth token and a pubsub channel, or
 * from the no-arg constructor that the adapter fills from a cursor. The setters turn an Optional
 * into a value or null and return this for chaining. equals compares field values against any
 * DriverInfo.
 */
package io.foxtrot.android.sdk.models;

import app.shared.util.AppBootstrap;

import com.raizlabs.android.dbflow.structure.BaseModel;

import io.foxtrot.common.core.models.Driver;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.guava.base.MoreObjects;
import io.foxtrot.deps.google.guava.base.Preconditions;

public class FlowDriver extends BaseModel implements DriverInfo {

    /**
     * Package-private so FlowDriverAdapter can read and write the fields directly; null stands for
     * an absent value.
     */
    String driverExternalId;
    String name;
    String dcExtId;
    String authToken;
    String pubsubChannel;
    String uniqueKeyHash;

    public static Builder builder() { return new Builder(); }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof DriverInfo)) return false;
        final DriverInfo driverInfo = (DriverInfo) obj;
        // Matches any DriverInfo, with each empty Optional treated as null. A FlowDriver whose
        // authToken is null therefore equals a DriverInfo whose getAuthToken() is empty, provided
        // the other five values are equal too.
        return AppBootstrap.equal(driverExternalId, driverInfo.getDriver().getId())
                && AppBootstrap.equal(name, driverInfo.getDriver().getName())
                && AppBootstrap.equal(authToken, driverInfo.getAuthToken().orElse(null))
                && AppBootstrap.equal(pubsubChannel, driverInfo.getPubsubChannel().orElse(null))
                && AppBootstrap.equal(dcExtId, driverInfo.getDcExtId().orElse(null))
                && AppBootstrap.equal(uniqueKeyHash, driverInfo.getUniqueKeyHash().orElse(null));
    }

    @Override
    public Optional<String> getAuthToken() {
        return Optional.ofNullable(authToken);
    }

    @Override
    public Optional<String> getDcExtId() { return Optional.ofNullable(dcExtId); }

    @Override
    public Driver getDriver() {
        // Builds a new Driver from the id and name on every call rather than caching one.
        return Driver.builder().setId(driverExternalId).setName(name).build();
    }

    @Override
    public Optional<String> getPubsubChannel() {
        return Optional.ofNullable(pubsubChannel);
    }
    @Override
    public Optional<String> getUniqueKeyHash() {
        return Optional.ofNullable(uniqueKeyHash);
    }

    public FlowDriver setDcExtId(Optional<String> dcExtId) {
        // An empty Optional clears the stored value to null.
        this.dcExtId = dcExtId.orElse(null);
        return this;
    }

    /**
     * Unlike the other setters this one takes a plain String, and null clears the value.
     */
    public FlowDriver setUniqueKeyHash(String uniqueKeyHash) {
        this.uniqueKeyHash = uniqueKeyHash;
        return this;
    }




    @Override
    public String toString() {
        final MoreObjects.ToStringHelper toStringHelper = MoreObjects.toStringHelper(this);
        toStringHelper.add("driverExternalId", driverExternalId);
        toStringHelper.add("name", name);
        toStringHelper.add("dcExtId", dcExtId);
        toStringHelper.add("authToken", authToken);
        toStringHelper.add("pubsubChannel", pubsubChannel);
        toStringHelper.add("uniqueKeyHash", uniqueKeyHash);
        return toStringHelper.toString();
    }

    /**
     * newInstance in FlowDriverAdapter uses this constructor and then fills the fields through
     * loadFromCursor; until then every field is null.
     */
    @Deprecated
    public FlowDriver() {

    }

    private FlowDriver(final Driver driver, final Optional<String> authToken, final Optional<String> pubsubChannel, final Optional<String> dcExtId, String uniqueKeyHash) {
        this.driverExternalId = driver.getId();
        this.name = driver.getName();
        this.authToken = authToken.orElse(null);
        this.pubsubChannel = pubsubChannel.orElse(null);
        this.dcExtId = dcExtId.orElse(null);
        // The builder always passes null here, so a built instance starts with no unique key hash
        // until setUniqueKeyHash sets one.
        this.uniqueKeyHash  = uniqueKeyHash;
    }

    public FlowDriver setAuthToken(final Optional<String> authToken) {
        this.authToken = authToken.orElse(null);
        return this;
    }

    public FlowDriver setPubsubChannel(final Optional<String> pubsubChannel) {
        this.pubsubChannel = pubsubChannel.orElse(null);
        return this;
    }

    public static class Builder {
        private Driver driver;
        private Optional<String> authToken;
        private Optional<String> pubsubChannel;
        /**
         * dcExtId defaults to empty, so build succeeds without it. authToken and pubsubChannel
         * have no default and must be set, even if only to Optional.empty().
         */
        private Optional<String> dcExtId = Optional.empty();

        public FlowDriver build() {
            // Each checkNotNull throws NullPointerException with the given message when its field
            // was never set.
            Preconditions.checkNotNull(driver, "driver cannot be null");
            Preconditions.checkNotNull(authToken, "authToken cannot be null");
            Preconditions.checkNotNull(pubsubChannel, "pubsubChannel cannot be null");
            return new FlowDriver(driver, authToken, pubsubChannel, dcExtId, null);
        }
        public Builder setAuthToken(final Optional<String> authToken) {
            this.authToken = authToken;
            return this;
        }
        public Builder setDriver(final Driver driver) {
            this.driver = driver;
            return this;
        }
        public Builder setPubsubChannel(final Optional<String> pubsubChannel) {
            this.pubsubChannel = pubsubChannel;
            return this;
        }
    }
}
