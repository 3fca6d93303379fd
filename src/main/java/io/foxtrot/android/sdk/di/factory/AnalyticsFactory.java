/*
 * Builds an AnalyticsHelper on request: get pulls a Logger, a Context, a ListenerHub and a
 * ConfigHolder from their providers, checks that the module is non-null, and hands the first
 * three, plus the result of AnalyticsHelper.buildOptions on the ConfigHolder, to
 * AnalyticsHelper.create.
 */
package io.foxtrot.android.sdk.di.factory;

import android.content.Context;

import app.listeners.ListenerHub;
import javax.inject.Provider;
import io.foxtrot.android.sdk.analytics.AnalyticsHelper;
import io.foxtrot.android.sdk.logging.Logger;
import io.foxtrot.android.sdk.runtime.ConfigHolder;
import io.foxtrot.deps.dagger.internal.Factory;

import java.util.Objects;

public final class AnalyticsFactory implements Factory {
    private final AppModule module;

    private final Provider<Logger> settings;

    private final Provider<Context> context;

    private final Provider<ListenerHub> options;

    private final Provider<ConfigHolder> sessionStore;

    public AnalyticsFactory(AppModule module, Provider<Logger> settings, Provider<Context> context,
            Provider<ListenerHub> options, Provider<ConfigHolder> sessionStore) {
        this.module = module;
        this.settings = settings;
        this.context = context;
        this.options = options;
        this.sessionStore = sessionStore;
    }

    /**
     * The class implements Factory with no type argument, so the result is returned as Object. The
     * ConfigHolder is not passed as is; buildOptions transforms it and goes last.
     */
    @Override
    public Object get() {
        Logger logger = settings.get();
        Context appContext = context.get();
        ListenerHub listenerHub = options.get();
        ConfigHolder configHolder = sessionStore.get();
        Objects.requireNonNull(module);
        return AnalyticsHelper.create(logger, appContext, listenerHub, AnalyticsHelper.buildOptions(configHolder));
    }
}
