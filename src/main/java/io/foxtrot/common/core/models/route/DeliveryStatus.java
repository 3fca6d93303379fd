/*
 * Lists the four outcomes a delivery attempt can record. Each constant carries a string form that
 * matches its name, and fromString resolves a string through a lookup map built once when the enum
 * class loads.
 */
package io.foxtrot.common.core.models.route;

import androidx.annotation.Keep;

import app.shared.util.AppBootstrap;
import io.foxtrot.deps.annimon.stream.Optional;

import java.util.Map;

@Keep
public enum DeliveryStatus {
    AUTHORIZE_REATTEMPT("AUTHORIZE_REATTEMPT"),
    VISIT_LATER("VISIT_LATER"),
    SUCCESSFUL("SUCCESSFUL"),
    FAILED("FAILED");

    private static final Map<String, DeliveryStatus> CACHE = AppBootstrap.createLookupMap(DeliveryStatus.class);

    private final String status;

    DeliveryStatus(String status) {
        this.status = status;
    }

    public static Optional<DeliveryStatus> fromString(String status) {
        // A string with no entry in the map yields an empty Optional rather than throwing.
        return Optional.ofNullable(CACHE.get(status));
    }

    public String getStatus() {
        return this.status;
    }
}
