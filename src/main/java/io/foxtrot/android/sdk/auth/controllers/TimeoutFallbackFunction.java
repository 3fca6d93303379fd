/*
 * Ignores its input and always returns the driver info it was built with; finishLogin uses it when
 * the route freshness check times out.
 */
package io.foxtrot.android.sdk.auth.controllers;

import io.foxtrot.android.sdk.models.DriverInfo;
import io.foxtrot.deps.google.guava.base.Function;

public final class TimeoutFallbackFunction implements Function {
    public final DriverInfo result;


    public TimeoutFallbackFunction(DriverInfo result) {
        this.result = result;
    }

    @Override
    public final Object apply(Object o) {
        return result;
    }
}
