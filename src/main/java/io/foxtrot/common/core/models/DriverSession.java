/*
 * Immutable pair of a Driver and a token string, created by of() with no null checks; equality and
 * hashing use both fields, so two sessions for the same driver with different tokens are unequal.
 */
package io.foxtrot.common.core.models;

import app.shared.util.AppBootstrap;

import java.util.Arrays;

public final class DriverSession
{
    private final Driver driver;
    private final String token;

    private DriverSession(Driver driver, String token) {
        this.driver = driver;
        this.token = token;
    }

    public static DriverSession of(Driver driver, String token) {
        return new DriverSession(driver, token);
    }

    public String getToken() {
        return this.token;
    }

    public Driver getDriver() {
        return this.driver;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof DriverSession)) {
            return false;
        }

        DriverSession driverSession2 = (io.foxtrot.common.core.models.DriverSession) o;
        return AppBootstrap.equal(this.driver, driverSession2.driver) &&
                AppBootstrap.equal(this.token, driverSession2.token);
    }

    @Override
    public int hashCode() {
        // Hashes driver and token, the two fields equals compares, keeping equal sessions at equal
        // hashes.
        return Arrays.hashCode(new Object[] { this.driver, this.token });
    }
}
