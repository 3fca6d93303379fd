/*
 * Bugsnag callback that runs just before a report is sent. It copies each entry of its map into
 * the error's "custom" metadata tab via MetaDataConsumer, then stores the metadata back on the
 * error.
 */
package io.foxtrot.android.sdk.exceptions;

import com.bugsnag.android.Callback;
import com.bugsnag.android.MetaData;
import com.bugsnag.android.Report;

import io.foxtrot.deps.annimon.stream.Stream;

import java.util.Map;

public final class MetaDataCallback implements Callback {
    public final Map data;

    public MetaDataCallback(final Map data) {
        this.data = data;
    }

    @Override
    public final void beforeNotify(final Report report) {
        final Map data = this.data;
        final MetaData metaData = report.getError().getMetaData();
        Stream.of(data).forEach(new MetaDataConsumer(metaData));
        report.getError().setMetaData(metaData);
    }
}
