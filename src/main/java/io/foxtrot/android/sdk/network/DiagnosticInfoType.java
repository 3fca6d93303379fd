/*
 * Lists the diagnostic categories, each carrying its own name as text, and resolves text back to a
 * constant.
 */
package io.foxtrot.android.sdk.network;

import app.shared.util.AppBootstrap;
import io.foxtrot.deps.annimon.stream.Optional;

import java.util.Map;

public enum DiagnosticInfoType {

    LOGS("LOGS"),
    ROUTES("ROUTES"),
    DEVICE_INFO("DEVICE_INFO"),
    SDK_EVENTS("SDK_EVENTS");

    private final String diagnosticInfoType;

    DiagnosticInfoType(String diagnosticInfoType) {
        this.diagnosticInfoType = diagnosticInfoType;
    }

    private static final Map<String, DiagnosticInfoType> typesByName = AppBootstrap.indexByName(DiagnosticInfoType.class);

    /**
     * Returns an empty Optional, not an exception, when typesByName holds no entry for the given
     * text.
     */
    public static Optional<DiagnosticInfoType> fromString(String type) {
        return Optional.ofNullable(typesByName.get(type));
    }

    public String getType() {
        return diagnosticInfoType;
    }
}
