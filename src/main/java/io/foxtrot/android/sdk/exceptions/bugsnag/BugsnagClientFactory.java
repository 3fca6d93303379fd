/*
 * Dagger factory for the Bugsnag client. It converts the ConfigHolder into a Bugsnag
 * Configuration, initialises the global Bugsnag instance with it and takes back that instance's
 * client. It then registers a BugsnagBeforeNotify hook so every outgoing error gets the enricher's
 * metadata.
 */
package io.foxtrot.android.sdk.exceptions.bugsnag;

import android.content.Context;

import com.bugsnag.android.Bugsnag;
import com.bugsnag.android.BugsnagUtil;
import com.bugsnag.android.Client;
import com.bugsnag.android.Configuration;

import io.foxtrot.android.sdk.runtime.ConfigHolder;
import io.foxtrot.deps.dagger.internal.Factory;

import java.util.Objects;

public final class BugsnagClientFactory implements Factory {
    private final javax.inject.Provider<ConfigHolder> configProvider;
    private final javax.inject.Provider<Context> contextProvider;
    private final BugsnagMetadataEnricher module;

    public BugsnagClientFactory(final BugsnagMetadataEnricher module, final javax.inject.Provider<Context> contextProvider, final javax.inject.Provider<ConfigHolder> configProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
    }

    @Override
    public Object get() {
        final BugsnagMetadataEnricher module = this.module;
        final Context context = this.contextProvider.get();
        final ConfigHolder configHolder = this.configProvider.get();
        // A null module throws NullPointerException before Bugsnag is initialised.
        Objects.requireNonNull(module);
        final Configuration bugsnagConfig = BugsnagUtil.getBugsnagConfig(configHolder);
        Bugsnag.init(context, bugsnagConfig);
        // Must follow init, since getClient returns the client created there.
        final Client client = Bugsnag.getClient();
        // The same configuration used for init is given to the hook for the SDK info it adds.
        client.beforeNotify(new BugsnagBeforeNotify(module, context, bugsnagConfig));
        return client;
    }
}
