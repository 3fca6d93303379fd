/*
 * Handler for a not-found failure on a route's invoice fetch; it yields an empty Optional, so the
 * call completes without error.
 */
package io.foxtrot.invoices.remote;

import io.foxtrot.common.core.exceptions.NotFoundException;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.guava.base.Function;
import io.foxtrot.invoices.models.optimized.OptimizedInvoice;

import java.util.Collection;

public final class NotFoundToEmptyOptional implements Function<NotFoundException, Optional<Collection<OptimizedInvoice>>>
{
    public static final NotFoundToEmptyOptional INSTANCE = new NotFoundToEmptyOptional();

    private NotFoundToEmptyOptional() {}

    @Override
    public Optional<Collection<OptimizedInvoice>> apply(NotFoundException input)
    {
        // The exception is ignored, because only its type matters.
        return Optional.empty();
    }
}
