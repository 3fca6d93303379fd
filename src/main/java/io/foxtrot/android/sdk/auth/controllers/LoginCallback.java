package io.foxtrot.android.sdk.auth.controllers;

import android.os.Handler;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import io.foxtrot.common.core.models.Driver;

/**
 * Told the outcome of each login, on the thread of its {@link #getHandler() handler}.
 */
@Keep
public abstract class LoginCallback {

    /**
     * The handler the callback methods are posted to.
     */
    @NonNull
    public abstract Handler getHandler();

    /**
     * @deprecated use {@link #onSuccess(Driver)}
     */
    @Deprecated
    public void onSuccess() {
    }

    /**
     * Called when the driver is logged in.
     */
    public void onSuccess(Driver driver) {
    }

    /**
     * Called when a login failed.
     */
    public void onError(LoginError error) {
    }
}
