package io.foxtrot.android.sdk.auth.controllers;

import io.foxtrot.android.sdk.models.DriverInfo;
import io.foxtrot.deps.google.guava.base.Function;

/**
 * Completes the login with the driver once the route check has run.
 */
public final class ConfirmDriverFunction implements Function {
    public final DriverInfo session;

    public ConfirmDriverFunction(DriverInfo session) {
        this.session = session;
    }

    @Override
    public final Object apply(Object routesChecked) {
        return session;
    }
}
