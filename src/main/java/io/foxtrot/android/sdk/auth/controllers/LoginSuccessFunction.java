package io.foxtrot.android.sdk.auth.controllers;

import io.foxtrot.android.sdk.models.DriverInfo;
import io.foxtrot.deps.google.guava.base.Function;

/**
 * Passes the driver info produced at the end of a login chain to the controller's onLoginSuccess,
 * which notifies callbacks and returns that same driver info.
 */
public final class LoginSuccessFunction implements Function {
    public final AuthControllerImpl controller;

    public LoginSuccessFunction(final AuthControllerImpl controller) {
        this.controller = controller;
    }

    @Override
    public final Object apply(Object driverInfo) {
        return controller.onLoginSuccess((DriverInfo) driverInfo);
    }
}
