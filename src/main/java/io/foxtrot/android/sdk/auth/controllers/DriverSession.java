/*
 * Identifies one login call by pairing a driver with a random session id. Each login call creates
 * a new session, and the controller compares the current one by reference, so a newer call cancels
 * older chains.
 */
package io.foxtrot.android.sdk.auth.controllers;

import io.foxtrot.common.core.models.Driver;

import io.foxtrot.deps.google.guava.base.Objects;

import java.util.Arrays;

final class DriverSession {

    private final Driver driver;
    private final String sessionId;

    private DriverSession(Driver driver, String sessionId) {
        this.driver = driver;
        this.sessionId = sessionId;
    }

    public static DriverSession create(Driver driver, String sessionId) {
        return new DriverSession(driver, sessionId);
    }

    public Driver getDriver() {
        return driver;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof DriverSession)) {
            return false;
        }

        DriverSession that = (DriverSession) o;
        // Equality needs both the driver and the session id to match, so two sessions for the same
        // driver with different ids are not equal.
        return Objects.equal(driver, that.driver) &&
                Objects.equal(sessionId, that.sessionId);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] {driver, sessionId});
    }
}
