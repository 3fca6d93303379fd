/*
 * Immutable status result with an optional message and an optional Long value. Instances come only
 * from the two factories: pending() hands out one shared instance, and success(v) builds a new one
 * holding v. Neither factory sets a message or the ERROR status, so getMessage is always empty and
 * ERROR never appears on instances made here.
 */
package io.foxtrot.common.core.models;

import app.shared.util.AppBootstrap;
import io.foxtrot.deps.annimon.stream.Optional;

import java.util.Arrays;

public final class ApiResult {
    /**
     * Shared by every pending() call; equals compares fields, so callers need not rely on this
     * identity.
     */
    private static final ApiResult PENDING_RESULT = new ApiResult(APIStatus.PENDING, Optional.empty(), Optional.empty());

    private final APIStatus status;
    private final Optional<String> message;
    private final Optional<Long> value;

    private ApiResult(APIStatus status, Optional<String> message, Optional<Long> value) {
        this.status = status;
        this.message = message;
        this.value = value;
    }

    public static ApiResult pending() {
        return PENDING_RESULT;
    }

    public static ApiResult success(Long v) {
        return new ApiResult(APIStatus.SUCCESS, Optional.empty(), Optional.of(v));
    }

    public Optional<String> getMessage() {
        return this.message;
    }

    public Optional<Long> getValue() {
        return this.value;
    }

    public APIStatus getStatus() {
        return this.status;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) { return true; }
        if (!(o instanceof ApiResult)) { return false; }
        ApiResult that = (ApiResult) o;
        // Enum constants are singletons, so == suffices for status; message and value go through
        // AppBootstrap.equal.
        return status == that.status
                && AppBootstrap.equal(this.message, that.message)
                && AppBootstrap.equal(this.value, that.value);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal results share a hash.
        return Arrays.hashCode(new Object[] { this.status, this.message, this.value});
    }
}
