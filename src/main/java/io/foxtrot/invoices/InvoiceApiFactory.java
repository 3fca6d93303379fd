/*
 * Builds the pending operation factory for invoices from a SequenceSource taken from its provider
 * each time get is called.
 */
package io.foxtrot.invoices;

import io.foxtrot.android.sdk.c2.pending.SequenceSource;
import io.foxtrot.deps.dagger.internal.Factory;
import io.foxtrot.invoices.operations.PendingOperationFactoryImpl;

import javax.inject.Provider;

public final class InvoiceApiFactory implements Factory {
  private final InvoicesModule module;

  private final Provider<SequenceSource> sdkProvider;

  public InvoiceApiFactory(InvoicesModule module, Provider<SequenceSource> sdkProvider) {
    this.module = module;
    this.sdkProvider = sdkProvider;
  }

  @Override
  public Object get() {
    // The source comes from the provider on every call and is passed into
    // PendingOperationFactoryImpl.of.
    SequenceSource sequenceSource = sdkProvider.get();
    return PendingOperationFactoryImpl.of(sequenceSource);
  }
}
