package io.foxtrot.android.sdk.auth.controllers;

import io.foxtrot.common.core.network.models.StringPair;
import io.foxtrot.deps.google.guava.base.Function;

/**
 * Stores the session key and dc external id the server returned for a login token.
 */
public final class ApplyLoginResultFunction implements Function {
    public final LoginAttempt state;

    public ApplyLoginResultFunction(LoginAttempt state) {
        this.state = state;
    }

    @Override
    public final Object apply(Object result) {
        StringPair keyAndExtId = (StringPair) result;
        state.setAccessToken(keyAndExtId.first);
        state.setRefreshToken(keyAndExtId.second);
        return state;
    }
}
