/*
 * Applied to each map entry in turn, it adds the entry's value to the "custom" tab under its key.
 */
package io.foxtrot.android.sdk.exceptions;

import com.bugsnag.android.MetaData;

import io.foxtrot.deps.annimon.stream.function.Consumer;

import java.util.Map;

public final class MetaDataConsumer implements Consumer {
    public final MetaData metaData;

    public MetaDataConsumer(final MetaData metaData) {
        this.metaData = metaData;
    }

    @Override
    public final void accept(final Object object) {
        final MetaData metaData = this.metaData;
        final Map.Entry entry = (Map.Entry) object;
        // A key that is not a String throws ClassCastException here.
        metaData.addToTab("custom", (String) entry.getKey(), entry.getValue());
    }
}
