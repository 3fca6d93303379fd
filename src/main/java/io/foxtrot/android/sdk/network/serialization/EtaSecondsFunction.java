/*
 * Stateless singleton that turns an ETA into whole epoch seconds.
 */
package io.foxtrot.android.sdk.network.serialization;

import io.foxtrot.deps.annimon.stream.function.Function;

import org.joda.time.DateTime;

public final class EtaSecondsFunction implements Function<DateTime, Long> {
    public static final EtaSecondsFunction INSTANCE = new EtaSecondsFunction();

    @Override
    public Long apply(final DateTime eta) {
        // Integer division truncates, so 1999 ms becomes 1.
        return eta.getMillis() / 1000L;
    }

    private EtaSecondsFunction() {

    }
}
