/*
 * Handler that turns a not-found failure into a null Void result, used for payment updates.
 */
package io.foxtrot.invoices.remote;

import io.foxtrot.common.core.exceptions.NotFoundException;
import io.foxtrot.deps.google.guava.base.Function;

public final class NotFoundToNull implements Function<NotFoundException, Void>
{
    public static final NotFoundToNull INSTANCE = new NotFoundToNull();

    private NotFoundToNull()
    {
        // NO-OP
    }

    @Override
    public Void apply(NotFoundException input)
    {
        return null;
    }
}
