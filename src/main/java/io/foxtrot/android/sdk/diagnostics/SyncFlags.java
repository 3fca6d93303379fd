package io.foxtrot.android.sdk.diagnostics;

import io.foxtrot.android.sdk.logger.models.VerbosityLevel;
import io.foxtrot.android.sdk.network.DiagnosticInfoType;
import io.foxtrot.deps.google.gson.JsonElement;
import io.foxtrot.deps.google.gson.JsonObject;

import java.util.EnumSet;
import java.util.Set;

/**
 * What a diagnostic request asks for: "requested_data" lists the {@link DiagnosticInfoType}s; logs are limited
 * by "log_limit" and "log_level", SDK events start after "since_sequence".
 */
public final class SyncFlags {
    private final JsonObject params;
    private final Set<DiagnosticInfoType> requestedData;

    private SyncFlags(JsonObject params, Set<DiagnosticInfoType> requestedData) {
        this.params = params;
        this.requestedData = requestedData;
    }

    public static SyncFlags of(JsonObject params) {
        Set<DiagnosticInfoType> requestedData = EnumSet.noneOf(DiagnosticInfoType.class);
        for (JsonElement type : params.getAsJsonArray("requested_data")) {
            DiagnosticInfoType.fromString(type.getAsString()).ifPresent(requestedData::add);
        }
        return new SyncFlags(params, requestedData);
    }

    public boolean sendsLogs() {
        return requestedData.contains(DiagnosticInfoType.LOGS);
    }

    public boolean sendsSdkEvents() {
        return requestedData.contains(DiagnosticInfoType.SDK_EVENTS);
    }

    public boolean sendsRoutes() {
        return requestedData.contains(DiagnosticInfoType.ROUTES);
    }

    public boolean sendsDeviceInfo() {
        return requestedData.contains(DiagnosticInfoType.DEVICE_INFO);
    }

    public int getLogLimit() {
        return params.get("log_limit").getAsInt();
    }

    public VerbosityLevel getLogLevel() {
        return VerbosityLevel.valueOf(params.get("log_level").getAsString());
    }

    public long getSinceSequence() {
        return params.get("since_sequence").getAsLong();
    }
}
