/*
 * Immutable value pairing a token string with an optional Long, created by of() with no validation
 * and compared field by field. getId and getFoxId read the same two fields as getToken and
 * getExpiresAt, so both accessor pairs always agree.
 */
package io.foxtrot.common.core.models;

import app.shared.util.AppBootstrap;
import io.foxtrot.deps.annimon.stream.Optional;

import java.util.Arrays;

public final class DeviceToken
{
    private final String token;
    private final Optional<Long> expiresAt;

    private DeviceToken(String token, Optional<Long> expiresAt) {
        this.token = token;
        this.expiresAt = expiresAt;
    }

    /**
     * Stores both arguments as given; nothing here rejects a null token or a null expiresAt.
     */
    public static DeviceToken of(String token, Optional<Long> expiresAt) {
        return new DeviceToken(token, expiresAt);
    }

    public String getToken() {
        return this.token;
    }

    public Optional<Long> getExpiresAt() {
        return this.expiresAt;
    }

    /** The client id of the route, delivery or attempt (same as {@link #getToken()}). */
    public String getId() {
        return this.token;
    }

    /** The server's id, once known (same as {@link #getExpiresAt()}). */
    public Optional<Long> getFoxId() {
        return this.expiresAt;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DeviceToken)){
            return false;
        }
        DeviceToken deviceToken2 = (DeviceToken) o;
        // Both fields must match through AppBootstrap.equal, so tokens with equal strings but
        // different expiry Optionals are unequal.
        return AppBootstrap.equal(this.token, deviceToken2.token) &&
                AppBootstrap.equal(this.expiresAt, deviceToken2.expiresAt);
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode treats a null element as 0, so hashing still works with null fields.
        return Arrays.hashCode(new Object[] { this.token, this.expiresAt });
    }
}
