/*
 * Turns a compressed SDK event into a JSON object for the sdk_events diagnostics payload built by
 * DiagnosticsReporterImpl.sendSdkEvents.
 */
package io.foxtrot.android.sdk.dispatch;

import io.foxtrot.android.sdk.events.CompressedSDKEventBase;
import io.foxtrot.common.core.utils.JsonUtils;
import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;

public final class SdkEventMapper implements Function<CompressedSDKEventBase, Object> {

    public static final SdkEventMapper INSTANCE = new SdkEventMapper();

    @Override
    public Object apply(final CompressedSDKEventBase sdkEvent) {
        // The details go out as stored, under gz_details, so nothing is decompressed here.
        // Sequence, timestamp, type and version are passed through unchanged.
        return JsonUtils.toJsonObject(ImmutableMap.<String, Object> builder()
            .put("sequence", sdkEvent.getSequence())
            .put("timestamp", sdkEvent.getTimestamp())
            .put("type", sdkEvent.getType())
            .put("version", sdkEvent.getVersion())
            .put("gz_details", sdkEvent.getDetails())
            .build());
    }

    private SdkEventMapper() {
    }
}
