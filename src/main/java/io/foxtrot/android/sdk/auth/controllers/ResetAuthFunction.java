/*
 * Clears the authenticated flag and the pubsub channel of the held login attempt, whatever the
 * chained input is, and returns that same attempt.
 */
package io.foxtrot.android.sdk.auth.controllers;

import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.guava.base.Function;

public final class ResetAuthFunction implements Function {
    public final LoginAttempt state;

    public ResetAuthFunction(LoginAttempt state) {
        this.state = state;
    }

    @Override
    public final Object apply(Object loginAttempt) {
        state.setAuthenticated(false);
        state.setPubsubChannel(Optional.empty());
        return state;
    }
}
