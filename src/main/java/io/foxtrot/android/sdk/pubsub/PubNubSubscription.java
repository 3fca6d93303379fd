/*
 * Abstracts the PubNub client calls needed to attach listeners, build subscribe and unsubscribe
 * requests, and stop the connection.
 */
package io.foxtrot.android.sdk.pubsub;

import io.foxtrot.deps.pubnub.api.builder.SubscribeBuilder;
import io.foxtrot.deps.pubnub.api.builder.UnsubscribeBuilder;
import io.foxtrot.deps.pubnub.api.callbacks.SubscribeCallback;

public interface PubNubSubscription {
  void addListener(SubscribeCallback callback);

  SubscribeBuilder subscribe();

  UnsubscribeBuilder unsubscribe();

  void stop();
}
