/*
 * Stream mapping function that turns each map entry into whatever the delegate's redact returns
 * for that entry's key and value.
 */
package io.foxtrot.common.core.utils;

import io.foxtrot.android.sdk.logging.MapEntryRedactor;
import io.foxtrot.deps.annimon.stream.function.Function;

import java.util.Map;

public final class EntryMapFunction implements Function {

    public final StreamCollectors.EntryMapper delegate;

    @Override
    public final Object apply(Object o) {
        StreamCollectors.EntryMapper delegate = this.delegate;
        Map.Entry entry = (Map.Entry) o;
        // The delegate is cast to MapEntryRedactor, so at runtime it must be one, or apply throws
        // ClassCastException.
        return ((MapEntryRedactor) delegate).redact(
                entry.getKey(),
                entry.getValue());
    }

    public EntryMapFunction(StreamCollectors.EntryMapper delegate) {
        this.delegate = delegate;
    }
}
