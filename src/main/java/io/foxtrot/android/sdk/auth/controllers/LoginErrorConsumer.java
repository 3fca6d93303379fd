package io.foxtrot.android.sdk.auth.controllers;

import io.foxtrot.deps.annimon.stream.function.Consumer;

public final class LoginErrorConsumer implements Consumer<LoginCallback> {
    public final LoginError error;

    public LoginErrorConsumer(LoginError error) {
        this.error = error;
    }

    @Override
    public void accept(LoginCallback callback) {
        callback.onError(error);
    }
}
