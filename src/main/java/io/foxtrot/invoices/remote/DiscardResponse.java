package io.foxtrot.invoices.remote;

import io.foxtrot.common.core.network.models.StatusResponse;
import io.foxtrot.deps.google.guava.base.Function;

/**
 * Maps a response to null and discards the original response value.
 */
public final class DiscardResponse implements Function<StatusResponse, Void>
{
    /**
     * Stateless, so one shared instance serves all callers.
     */
    public static final DiscardResponse INSTANCE = new DiscardResponse();

    private DiscardResponse()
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
