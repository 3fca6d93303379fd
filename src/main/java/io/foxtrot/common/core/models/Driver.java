package io.foxtrot.common.core.models;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import io.foxtrot.deps.google.guava.base.MoreObjects;
import io.foxtrot.deps.google.guava.base.Objects;

import java.util.Arrays;

/**
 * A driver of the client's organisation: the client's own id for the driver and an optional display name.
 */
@Keep
public final class Driver {
    private final String id;
    @Nullable
    private final String name;

    @Keep
    public static final class Builder {
        private String id;
        @Nullable
        private String name;

        public Driver build() {
            return new Driver(id, name);
        }

        /**
         * Sets the id of the driver.
         */
        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        /**
         * Sets the name of the driver (may be null).
         */
        public Builder setName(@Nullable String name) {
            this.name = name;
            return this;
        }

        private Builder() { }
    }

    public static Builder builder() {
        return new Builder();
    }

    private Driver(String id, @Nullable String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    @Nullable
    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Driver)) {
            return false;
        }
        Driver that = (Driver) o;
        return Objects.equal(id, that.id) && Objects.equal(name, that.name);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] { id, name });
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("id", id).add("name", name).toString();
    }
}
