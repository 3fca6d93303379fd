/*
 * Declares the asynchronous submission of a route's accounting record to the server, authorized by
 * a jwt.
 */
package io.foxtrot.invoices.remote;

import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;
import io.foxtrot.invoices.models.immutable.RouteAccountingRecord;

public interface RouteAccountingRemote
{
    ListenableFuture<Void> submitAccounting(final String jwt,
                                            final long routeId,
                                            final RouteAccountingRecord record);
}
