/*
 * Maps a NotFoundException to null; RouteApi.markArrived passes it to catching, so a not-found
 * failure becomes a successful null result.
 */
package io.foxtrot.android.sdk.network;

import io.foxtrot.common.core.exceptions.NotFoundException;
import io.foxtrot.deps.google.guava.base.Function;

public final class IgnoreNotFoundError implements Function<NotFoundException,Void> {
    public static final IgnoreNotFoundError INSTANCE = new IgnoreNotFoundError();

    private IgnoreNotFoundError() {}

    @Override
    public Void apply(NotFoundException s) {
        return null;
    }
}
