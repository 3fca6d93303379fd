package io.foxtrot.invoices.remote;

import io.foxtrot.common.core.network.models.StatusResponse;
import io.foxtrot.deps.google.guava.base.Function;

/**
 * Maps a response to null and ignores the original response value.
 */
public final class IgnoreResponse implements Function<StatusResponse, Void>
{
    /**
     * Stateless, so one shared instance serves all callers.
     */
    public static final IgnoreResponse INSTANCE = new IgnoreResponse();

    private IgnoreResponse()
    {
        // NO-OP
    }

    @Override
    public Void apply(StatusResponse input)
    {
        // Always null, so a Void future completes without a value.
        return null;
    }
}
