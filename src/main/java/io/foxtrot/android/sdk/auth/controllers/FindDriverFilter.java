/*
 * Matches a stored driver record against a requested driver and unique key, and returns an
 * Optional holding the record, or an empty one. The controller applies it by flatMap over the
 * stored driver info.
 */
package io.foxtrot.android.sdk.auth.controllers;

import io.foxtrot.android.sdk.models.DriverInfo;
import io.foxtrot.common.core.models.Driver;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.deps.google.guava.hash.Hashing;

import java.nio.charset.StandardCharsets;

public final class FindDriverFilter implements Function {
    public final String uniqueKey;
    public final Driver driver;
    public final AuthControllerImpl controller;

    public FindDriverFilter(AuthControllerImpl controller, Driver driver, String uniqueKey) {
        this.controller = controller;
        this.driver = driver;
        this.uniqueKey = uniqueKey;
    }

    @Override
    public final Object apply(Object o) {
        DriverInfo driverInfo = (DriverInfo) o;
        if (driverInfo.getDriver().getId().equals(driver.getId())) {

            // If we have a stored hash and a unique key, they must match
            Optional<String> uniqueKeyHash = driverInfo.getUniqueKeyHash();
            boolean hashMatches = true;
            // The key is checked only when a hash is stored and the key is non-empty. A resume
            // passes an empty key, so it matches on the driver id alone.
            if (uniqueKeyHash.isPresent() && !uniqueKey.isEmpty()) {
                // Hashed the same way finishLogin stores it: SHA-256 over the UTF-8 bytes, as hex
                // text.
                String keyHash = Hashing.sha256().hashString(uniqueKey, StandardCharsets.UTF_8).toString();
                hashMatches = keyHash.equals(uniqueKeyHash.get());
            }

            if (hashMatches) {
                return Optional.of(driverInfo);
            }
        }
        return Optional.empty();
    }
}
