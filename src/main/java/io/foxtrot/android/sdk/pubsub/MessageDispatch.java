/*
 * Pairs one handler with one received PubNub message as a Runnable, so the handler processes that
 * message's payload on whichever thread runs it.
 */
package io.foxtrot.android.sdk.pubsub;

import io.foxtrot.deps.pubnub.api.models.consumer.pubsub.PNMessageResult;

public final class MessageDispatch implements Runnable {
    public final PushNotificationHandler handler;
    public final PNMessageResult message;

    @Override
    public final void run() {
        handler.handle(message.getMessage());
    }

    public MessageDispatch(PushNotificationHandler handler, PNMessageResult message) {
        super();
        this.handler = handler;
        this.message = message;
    }
}
