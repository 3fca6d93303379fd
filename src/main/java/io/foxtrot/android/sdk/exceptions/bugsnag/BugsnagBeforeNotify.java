/*
 * Bugsnag hook run before each error is sent. It hands the error, with the stored context and
 * configuration, to BugsnagMetadataEnricher.
 */
package io.foxtrot.android.sdk.exceptions.bugsnag;

import android.content.Context;

import com.bugsnag.android.BeforeNotify;
import com.bugsnag.android.Configuration;

public final class BugsnagBeforeNotify implements BeforeNotify {
    public final Configuration configuration;
    public final Context context;
    public final BugsnagMetadataEnricher metadataEnricher;

    public BugsnagBeforeNotify(final BugsnagMetadataEnricher metadataEnricher, final Context context, final Configuration configuration) {
        this.metadataEnricher = metadataEnricher;
        this.context = context;
        this.configuration = configuration;
    }

    @Override
    public final boolean run(final com.bugsnag.android.Error error) {
        this.metadataEnricher.enrich(this.context, this.configuration, error);
        // The enricher's result is ignored; returning true lets Bugsnag send every error.
        return true;
    }
}
