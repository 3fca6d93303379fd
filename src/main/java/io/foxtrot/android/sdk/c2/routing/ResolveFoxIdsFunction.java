/*
 * For one device-token entry, yields a stream of zero or one fox-id-and-value pair. remapByFoxId
 * flatMaps over it, so entries with no fox id disappear. The token's own fox id takes priority;
 * otherwise its token string is looked up in the map built by lookupFoxIds.
 */
package io.foxtrot.android.sdk.c2.routing;

import io.foxtrot.common.core.models.DeviceToken;
import io.foxtrot.common.core.utils.Pair2;
import io.foxtrot.common.core.utils.StreamCollectors;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.annimon.stream.function.Function;

import java.util.Map;

public final class ResolveFoxIdsFunction<T> implements Function<Map.Entry<DeviceToken, T>, Stream<Pair2<Long, T>>> {
    public final Map<String, Long> lookup;

    @Override
    public final Stream<Pair2<Long, T>> apply(Map.Entry<DeviceToken, T> entry) {
        DeviceToken key = entry.getKey();
        Optional<Long> foxId = key.getFoxId();
        // The lookup result is only used when the token carries no fox id itself
        Optional<Long> lookedUp = Optional.ofNullable(this.lookup.get(key.getToken()));
        // For example, a token carrying fox id 7 gives the pair (7, value) even if the lookup
        // holds 9. A token without a fox id that is also missing from the lookup gives an empty
        // stream.
        return StreamCollectors.streamOf((!foxId.isPresent() ? lookedUp : foxId).map(new PairValueFunction<T>(entry)));
    }

    public ResolveFoxIdsFunction(Map<String, Long> lookup) {
        this.lookup = lookup;
    }
}
