/*
 * Builds a new `AppUpdateChecker` on each `get` call from a `Context` and an `AppVersionApi`, both
 * taken from their providers at call time.
 */
package io.foxtrot.foxtrot.di2;

import android.content.Context;

import javax.inject.Provider;

import io.foxtrot.foxtrot.api.AppVersionApi;
import io.foxtrot.foxtrot.di.AppUpdateChecker;

public final class ProvidesKitFactory implements Provider {
    private final AppModule module;
    private final Provider<Context> contextProvider;
    private final Provider<AppVersionApi> helperProvider;

    public ProvidesKitFactory(AppModule appModule, Provider<Context> provider, Provider<AppVersionApi> provider2) {
        this.module = appModule;
        this.contextProvider = provider;
        this.helperProvider = provider2;
    }

    @Override
    public Object get() {
        // Neither value is checked for null here, unlike the factories that call `requireNonNull`.
        // Both providers are queried on every call.
        Context context = this.contextProvider.get();
        AppVersionApi appVersionApi = this.helperProvider.get();
        return new AppUpdateChecker(context, appVersionApi);
    }
}
