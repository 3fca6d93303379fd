package io.foxtrot.android.sdk.auth.controllers;

import io.foxtrot.common.core.models.ClientConfig;
import io.foxtrot.deps.google.guava.base.Function;

/**
 * Stores the SDK settings fetched for the driver.
 */
public final class FetchTripFunction implements Function {
    public final LoginAttempt state;

    public FetchTripFunction(LoginAttempt state) {
        this.state = state;
    }

    @Override
    public final Object apply(Object config) {
        state.setClientConfig((ClientConfig) config);
        return state;
    }
}
