/*
 * Consumer used by OptionalField.fromCommaString: each Optional field it receives is added, when
 * present, to the EnumSet supplied at construction, so that caller-owned set fills as the stream
 * runs.
 */
package io.foxtrot.common.core.models;

import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.function.Consumer;

import java.util.EnumSet;

public final class OptionalFieldCollector implements Consumer
{
    public final EnumSet set;

    @Override
    public final void accept(Object o) {
        EnumSet set = this.set;
        // Unchecked cast: input that is not an Optional fails with ClassCastException.
        Optional<TimestampedLocation.OptionalField> it = (Optional) o;
        TimestampedLocation.OptionalField bearing = TimestampedLocation.OptionalField.BEARING;
        it.ifPresent((Consumer<TimestampedLocation.OptionalField>) set::add);
    }

    public OptionalFieldCollector(EnumSet set) {
        this.set = set;
    }
}
