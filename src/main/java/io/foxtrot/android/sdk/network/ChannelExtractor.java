/*
 * Maps a StatusResponse to the string stored under "channel" in its data object; if that key is
 * absent, Gson's get returns null and getAsString throws.
 */
package io.foxtrot.android.sdk.network;

import io.foxtrot.common.core.network.models.StatusResponse;
import io.foxtrot.deps.google.guava.base.Function;

public final class ChannelExtractor implements Function {
    public static final ChannelExtractor INSTANCE = new ChannelExtractor();

    private ChannelExtractor() {
    }

    @Override
    public final Object apply(Object obj) {
        return ((StatusResponse) obj).getData().get("channel").getAsString();
    }
}
