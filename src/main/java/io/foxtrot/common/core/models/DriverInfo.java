/*
 * Immutable value joining an optional label with a DriverSession, built by of() without checks;
 * equals and hashCode both cover exactly these two fields.
 */
package io.foxtrot.common.core.models;

import app.shared.util.AppBootstrap;
import io.foxtrot.deps.annimon.stream.Optional;

import java.util.Arrays;

public final class DriverInfo
{
    private final Optional<String> label;
    /**
     * The fully qualified type names used throughout refer to this package's own DriverSession and
     * DriverInfo, the same classes as the simple names.
     */
    private final io.foxtrot.common.core.models.DriverSession session;

    private DriverInfo(Optional<String> label, io.foxtrot.common.core.models.DriverSession session) {
        this.label = label;
        this.session = session;
    }

    public static io.foxtrot.common.core.models.DriverInfo of(Optional<String> label,
                                                              io.foxtrot.common.core.models.DriverSession session) {
        return new io.foxtrot.common.core.models.DriverInfo(label, session);
    }

    public Optional<String> getLabel() {
        return this.label;
    }

    public io.foxtrot.common.core.models.DriverSession getSession() {
        return this.session;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof io.foxtrot.common.core.models.DriverInfo)) {
            return false;
        }
        io.foxtrot.common.core.models.DriverInfo driverInfo2 = (DriverInfo) o;
        // Both fields go through AppBootstrap.equal, matching the two fields hashed below.
        return AppBootstrap.equal(this.label, driverInfo2.label) &&
                AppBootstrap.equal(this.session, driverInfo2.session);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] { this.label, this.session });
    }
}
