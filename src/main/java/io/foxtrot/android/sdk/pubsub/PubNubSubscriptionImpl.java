/*
 * Forwards each PubNubSubscription call straight to one PubNub client, and also records every
 * listener in a set before registering it with the client.
 */
package io.foxtrot.android.sdk.pubsub;

import io.foxtrot.deps.google.guava.collect.Iterables;
import io.foxtrot.deps.google.guava.collect.Sets;
import io.foxtrot.deps.pubnub.api.PubNub;
import io.foxtrot.deps.pubnub.api.builder.SubscribeBuilder;
import io.foxtrot.deps.pubnub.api.builder.UnsubscribeBuilder;
import io.foxtrot.deps.pubnub.api.callbacks.SubscribeCallback;

import java.util.Set;

public class PubNubSubscriptionImpl implements PubNubSubscription {
  /**
   * Concurrent set, so listeners can be added from several threads; an equal listener added twice
   * is held once here.
   */
  private final Set<SubscribeCallback> callbacks = Sets.newConcurrentHashSet();
  private final PubNub pubNub;

  private PubNubSubscriptionImpl(PubNub pubNub) {
    this.pubNub = pubNub;
  }

  public static PubNubSubscription create(PubNub pubNub) {
    return new PubNubSubscriptionImpl(pubNub);
  }

  @Override
  public void addListener(SubscribeCallback listener) {
    callbacks.add(listener);
    pubNub.addListener(listener);
  }

  @Override
  public SubscribeBuilder subscribe() {
    // Returns a builder that does nothing until the caller sets channels and calls execute.
    return pubNub.subscribe();
  }

  @Override
  public UnsubscribeBuilder unsubscribe() {
    return pubNub.unsubscribe();
  }

  @Override
  public void stop() {
    pubNub.stop();
  }
}
