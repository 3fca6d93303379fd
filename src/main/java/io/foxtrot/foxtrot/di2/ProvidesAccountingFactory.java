/*
 * Creates a new `AccountingRecordRepository` on every `get` call, wrapping the
 * `RouteAccountingCache` taken from the injected provider at that moment.
 */
package io.foxtrot.foxtrot.di2;

import javax.inject.Provider;

import io.foxtrot.foxtrot.accounting.AccountingRecordRepository;
import io.foxtrot.foxtrot.accounting.RouteAccountingCache;

public final class ProvidesAccountingFactory implements Provider {
    private final AppModule module;
    private final Provider<RouteAccountingCache> accountingProvider;

    public ProvidesAccountingFactory(AppModule appModule, Provider<RouteAccountingCache> provider) {
        this.module = appModule;
        this.accountingProvider = provider;
    }

    @Override
    public Object get() {
        // The cache is fetched on every call, so whether repositories share one cache depends on
        // how that provider is scoped.
        RouteAccountingCache routeAccountingCache = this.accountingProvider.get();
        return new AccountingRecordRepository(routeAccountingCache);
    }
}
