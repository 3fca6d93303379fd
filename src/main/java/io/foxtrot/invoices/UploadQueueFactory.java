/*
 * Creates the presigned-post store: get() wraps the DAO from its provider with
 * PresignedPostStoreImpl.of and registers the result as a listener on the ResetRegistry before
 * returning it, so the store is registered before any caller can use it.
 */
package io.foxtrot.invoices;

import javax.inject.Provider;

import io.foxtrot.android.sdk.dispatch.ResetRegistry;
import io.foxtrot.deps.dagger.internal.Factory;
import io.foxtrot.invoices.upload.PresignedPostDao;
import io.foxtrot.invoices.upload.PresignedPostStoreImpl;

import java.util.Objects;

public final class UploadQueueFactory implements Factory {
  private final InvoicesModule module;
  private final Provider<PresignedPostDao> uploadDaoProvider;
  private final Provider<ResetRegistry> dispatcherProvider;

  public UploadQueueFactory(InvoicesModule invoicesModule,
      Provider<PresignedPostDao> provider, Provider<ResetRegistry> provider2) {
    this.module = invoicesModule;
    this.uploadDaoProvider = provider;
    this.dispatcherProvider = provider2;
  }

  @Override
  public Object get() {
    InvoicesModule invoicesModule = module;
    PresignedPostDao presignedPostDao = uploadDaoProvider.get();
    ResetRegistry resetRegistry = dispatcherProvider.get();
    Objects.requireNonNull(invoicesModule);
    PresignedPostStoreImpl of = PresignedPostStoreImpl.of(presignedPostDao);
    // Each get() call registers whatever of() returns, so repeated calls add one registration per
    // call unless the registry ignores duplicates.
    resetRegistry.registerListener(of);
    return of;
  }
}
