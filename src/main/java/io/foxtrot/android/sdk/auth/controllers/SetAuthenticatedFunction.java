/*
 * Marks the held login attempt as authenticated once the preceding future completes, ignoring its
 * value and returning the attempt itself.
 */
package io.foxtrot.android.sdk.auth.controllers;

import io.foxtrot.deps.google.guava.base.Function;

public final class SetAuthenticatedFunction implements Function {
    public final LoginAttempt state;

    public SetAuthenticatedFunction(LoginAttempt state) {
        this.state = state;
    }

    @Override
    public final Object apply(Object n) {
        state.setAuthenticated(true);
        return state;
    }
}
