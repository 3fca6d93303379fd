/*
 * Stores the string delivered by a future chain as the held login attempt's pubsub channel,
 * wrapped in an Optional, and returns that same attempt.
 */
package io.foxtrot.android.sdk.auth.controllers;

import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.guava.base.Function;

public final class ApplyTokenFunction implements Function {
    public final LoginAttempt state;

    public ApplyTokenFunction(LoginAttempt state) {
        this.state = state;
    }

    @Override
    public final Object apply(Object traceId) {
        state.setPubsubChannel(Optional.of((String) traceId));
        return state;
    }
}
