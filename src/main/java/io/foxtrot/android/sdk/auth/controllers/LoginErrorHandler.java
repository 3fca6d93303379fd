package io.foxtrot.android.sdk.auth.controllers;

import io.foxtrot.deps.google.guava.base.Function;

/**
 * Routes a failure caught by a login chain to the controller's onLoginError, which notifies
 * callbacks and rethrows, so the future stays failed.
 */
public final class LoginErrorHandler implements Function {
    public final AuthControllerImpl controller;

    public LoginErrorHandler(AuthControllerImpl controller) {
        this.controller = controller;
    }

    @Override
    public final Object apply(Object e) {
        return controller.onLoginError((Throwable) e);
    }
}
