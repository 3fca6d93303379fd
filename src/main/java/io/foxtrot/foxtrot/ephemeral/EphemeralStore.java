/*
 * Keyed store of `Long` timestamps, offering a presence check, an optional lookup and a write.
 */
package io.foxtrot.foxtrot.ephemeral;

import io.foxtrot.deps.annimon.stream.Optional;

public interface EphemeralStore {
    boolean contains(String id);

    Optional<Long> get(String id);

    void put(String id, Long timestamp);
}
