package io.foxtrot.android.sdk.auth.controllers;

import io.foxtrot.android.sdk.models.DriverInfo;
import io.foxtrot.common.core.models.ClientConfig;
import io.foxtrot.deps.annimon.stream.Optional;

/**
 * State of one login, filled in step by step by the {@link AuthControllerImpl} futures.
 */
public final class LoginAttempt {
    private DriverSession session;
    private String uniqueKey;
    private String accessToken;
    private Optional<String> externalId = Optional.empty();
    private Optional<String> pubsubChannel = Optional.empty();
    private ClientConfig clientConfig;
    private boolean authenticated;

    private LoginAttempt() {
    }

    public static LoginAttempt create() {
        return new LoginAttempt();
    }

    public DriverSession getSession() {
        return session;
    }

    public void setSession(DriverSession session) {
        this.session = session;
    }

    /**
     * The key the driver logged in with (api key token or login token), kept hashed with the driver.
     */
    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    /**
     * Takes the credentials of the driver's stored session.
     */
    public void setDriverInfo(DriverInfo driverInfo) {
        this.accessToken = driverInfo.getAuthToken().orElse(null);
        this.externalId = driverInfo.getDcExtId();
        this.pubsubChannel = driverInfo.getPubsubChannel();
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Sets the external id of the driver's distribution center, returned with the session key.
     */
    public void setRefreshToken(String externalId) {
        this.externalId = Optional.ofNullable(externalId);
    }

    /**
     * The driver of this login with its session token.
     */
    public io.foxtrot.common.core.models.DriverSession getDriverId() {
        return io.foxtrot.common.core.models.DriverSession.of(session.getDriver(), accessToken);
    }

    public Optional<String> getExternalId() {
        return externalId;
    }

    public Optional<String> getPubsubChannel() {
        return pubsubChannel;
    }

    public void setPubsubChannel(Optional<String> pubsubChannel) {
        this.pubsubChannel = pubsubChannel;
    }

    /**
     * The SDK settings of the driver.
     */
    public ClientConfig getProfile() {
        return clientConfig;
    }

    public void setClientConfig(ClientConfig clientConfig) {
        this.clientConfig = clientConfig;
    }

    /**
     * Set when the driver has no stored session: a new driver on this device.
     */
    public void setAuthenticated(boolean authenticated) {
        this.authenticated = authenticated;
    }

    /**
     * Whether the stored data, settings and pubsub channel must be refreshed: a new driver logs in.
     */
    public boolean isForceRefresh() {
        return authenticated;
    }
}
