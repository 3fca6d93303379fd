/*
 * Rethrows a TimeoutException as a NetworkException that wraps it, so timeouts surface as the
 * SDK's network failure type.
 */
package io.foxtrot.android.sdk.network;

import io.foxtrot.common.core.exceptions.NetworkException;
import io.foxtrot.deps.google.guava.base.Function;

import java.util.concurrent.TimeoutException;

public final class TimeoutToNetworkExceptionMapper implements Function {
    public static final TimeoutToNetworkExceptionMapper INSTANCE = new TimeoutToNetworkExceptionMapper();

    private TimeoutToNetworkExceptionMapper() {
    }

    @Override
    public Object apply(Object input) {
        TimeoutException exception = (java.util.concurrent.TimeoutException) input;
        // Never returns. A non-TimeoutException input throws ClassCastException at the cast
        // instead.
        throw new NetworkException(exception);
    }
}
