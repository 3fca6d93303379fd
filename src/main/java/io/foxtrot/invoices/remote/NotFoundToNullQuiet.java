/*
 * Handler that turns a not-found failure into a null Void result; route accounting submits use it.
 */
package io.foxtrot.invoices.remote;

import io.foxtrot.common.core.exceptions.NotFoundException;
import io.foxtrot.deps.google.guava.base.Function;

public final class NotFoundToNullQuiet implements Function<NotFoundException, Void>
{
    public static final NotFoundToNullQuiet INSTANCE = new NotFoundToNullQuiet();

    private NotFoundToNullQuiet()
    {
        // NO-OP
    }

    @Override
    public Void apply(NotFoundException input)
    {
        return null;
    }
}
