/*
 * Copies a pair of credentials onto the held login attempt, the first as access token and the
 * second as refresh token, and returns that same attempt to the next step of a future chain.
 */
package io.foxtrot.android.sdk.auth.controllers;

import io.foxtrot.common.core.network.models.StringPair;
import io.foxtrot.deps.google.guava.base.Function;

public final class ApplyCredentialsFunction implements Function {
    public final LoginAttempt state;

    public ApplyCredentialsFunction(LoginAttempt state) {
        this.state = state;
    }

    @Override
    public final Object apply(Object creds) {
        StringPair stringPair = (StringPair) creds;
        state.setAccessToken(stringPair.first);
        state.setRefreshToken(stringPair.second);
        return state;
    }
}
