/*
 * Builds a new MissingDataException on each call without throwing it, and its message names the
 * route, so routeId "r1" gives "route: r1 had no foxId".
 */
package io.foxtrot.android.sdk.network;

import io.foxtrot.common.core.exceptions.MissingDataException;
import io.foxtrot.deps.annimon.stream.function.Supplier;

public final class MissingFoxIdSupplier implements Supplier {
    public final String routeId;

    public MissingFoxIdSupplier(String str) {
        this.routeId = str;
    }

    @Override
    public final Object get() {
        return new MissingDataException(String.format("route: %s had no foxId", new Object[]{this.routeId}));
    }
}
