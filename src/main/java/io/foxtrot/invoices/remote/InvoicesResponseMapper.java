/*
 * Turns a successful invoices response into the list of parsed invoices, wrapped in a present
 * Optional.
 */
package io.foxtrot.invoices.remote;

import io.foxtrot.common.core.network.models.StatusResponse;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.google.gson.JsonElement;
import io.foxtrot.deps.google.guava.base.Function;
import io.foxtrot.invoices.models.optimized.OptimizedInvoice;

import java.util.Collection;

public final class InvoicesResponseMapper implements Function<StatusResponse, Optional<Collection<OptimizedInvoice>>>
{
    public static final InvoicesResponseMapper INSTANCE = new InvoicesResponseMapper();

    private InvoicesResponseMapper()
    {
        // NO-OP
    }

    @Override
    public Optional<Collection<OptimizedInvoice>> apply(StatusResponse input)
    {
        // data.invoices must be an array of objects, and a malformed invoice throws out of apply.
        // The Optional is present even when the array is empty.
        return Optional.of(Stream.of(input.getData().get("invoices").getAsJsonArray())
            .map(JsonElement::getAsJsonObject)
            .map(InvoiceJsonMapper::parseInvoice)
            .collect(StreamCollectors.toList()));
    }
}
