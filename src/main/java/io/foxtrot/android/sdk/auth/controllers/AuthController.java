package io.foxtrot.android.sdk.auth.controllers;

import io.foxtrot.android.sdk.models.DriverInfo;
import io.foxtrot.common.core.models.Driver;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;

/**
 * Logs drivers in and out of the SDK and tells the registered {@link LoginCallback}s the outcome.
 */
public interface AuthController {

    /**
     * Logs the driver in with the SDK's api key.
     */
    ListenableFuture<DriverInfo> login(Driver driver);

    /**
     * Logs the driver in with a login token issued for that driver.
     */
    ListenableFuture<DriverInfo> loginWithKey(Driver driver, String accessKey);

    /**
     * Resumes the stored session of the driver, without contacting the server for new credentials.
     */
    ListenableFuture<DriverInfo> resumeLogin(Driver driver);

    ListenableFuture<Void> logout();

    void addCallback(LoginCallback loginCallback);

    void removeCallback(LoginCallback loginCallback);
}
