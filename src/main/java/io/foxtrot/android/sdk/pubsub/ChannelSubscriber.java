/*
 * Adds one channel to a PubNubSubscription when applied as a Consumer, by building and executing a
 * subscribe request for a one-element channel list.
 */
package io.foxtrot.android.sdk.pubsub;

import io.foxtrot.deps.annimon.stream.function.Consumer;

import java.util.Collections;

/**
 * Subscribes a PubNubSubscription to a single channel.
 */
public final class ChannelSubscriber implements Consumer {
    public final String channel;

    @Override
    public final void accept(Object obj) {
        // The argument must be a PubNubSubscription, or the cast fails.
        String channel = this.channel;
        ((PubNubSubscription) obj).subscribe().channels(Collections.singletonList(channel)).execute();
    }

    public ChannelSubscriber(String channel) {
        super();
        this.channel = channel;
    }
}
