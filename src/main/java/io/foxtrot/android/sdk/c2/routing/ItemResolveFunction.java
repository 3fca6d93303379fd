/*
 * Resolves one delivery token to a stream of zero or one long. It takes the token's own value
 * first and otherwise the lookup map entry keyed by its token, so flatMap drops tokens that have
 * neither.
 */
package io.foxtrot.android.sdk.c2.routing;

import io.foxtrot.common.core.models.DeviceToken;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.function.Function;

import java.util.Map;

public final class ItemResolveFunction implements Function {
    /**
     * Maps a token to its value and is consulted only when the token's own value is empty.
     */
    public final Map lookup;

    public ItemResolveFunction(Map lookup) {
        this.lookup = lookup;
    }

    @Override
    public final Object apply(Object obj) {
        Map map = this.lookup;

        DeviceToken deviceToken = (DeviceToken) obj;

        Optional<Long> expiresAt = deviceToken.getExpiresAt();

        // Falls back to the lookup map when the entry carries no value of its own.
        return StreamCollectors.optionalToStream(!expiresAt.isPresent() ? Optional.ofNullable(map.get(deviceToken.getToken())) : expiresAt);
    }
}
