/*
 * Marks the held attempt as authenticated and copies the token of the driver id from the chained
 * input, which must be a LoginAttempt, then returns the held attempt.
 */
package io.foxtrot.android.sdk.auth.controllers;

import io.foxtrot.deps.google.guava.base.Function;

public final class MarkAuthenticatedFunction implements Function {
    public final LoginAttempt state;

    public MarkAuthenticatedFunction(LoginAttempt state) {
        this.state = state;
    }

    @Override
    public final Object apply(Object loginAttempt) {
        state.setAuthenticated(true);
        state.setAccessToken(((LoginAttempt) loginAttempt).getDriverId().getToken());
        return state;
    }
}
