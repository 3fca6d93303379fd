/*
 * Fallback for NotFoundException that returns null; RouteApi.cancelRoute uses it so a missing
 * route completes with null.
 */
package io.foxtrot.android.sdk.network;

import io.foxtrot.common.core.exceptions.NotFoundException;
import io.foxtrot.deps.google.guava.base.Function;

public final class IgnoreNotFound implements Function<NotFoundException,Void> {
    public static final IgnoreNotFound INSTANCE = new IgnoreNotFound();

    private IgnoreNotFound() {}

    @Override
    public Void apply(NotFoundException s) {
        return null;
    }
}
