/*
 * Exposes the PresignedPostDao by taking the database from its provider and calling
 * presignedPostDao() on it; UploadQueueFactory takes a PresignedPostDao provider to build its
 * store.
 */
package io.foxtrot.invoices;

import javax.inject.Provider;

import io.foxtrot.deps.dagger.internal.Factory;
import io.foxtrot.invoices.upload.PresignedPostDao;
import io.foxtrot.photos.db.PresignedPostDatabase;

import java.util.Objects;

public final class UploadDaoFactory implements Factory {
  private final InvoicesModule module;
  private final Provider<PresignedPostDatabase> databaseProvider;

  public UploadDaoFactory(InvoicesModule invoicesModule,
      Provider<PresignedPostDatabase> provider) {
    this.module = invoicesModule;
    this.databaseProvider = provider;
  }

  @Override
  public Object get() {
    InvoicesModule invoicesModule = module;
    PresignedPostDatabase presignedPostDatabase = databaseProvider.get();
    Objects.requireNonNull(invoicesModule);
    // If the provider yields null, this call throws a plain NullPointerException; a null DAO is
    // caught by the next line with the descriptive message.
    PresignedPostDao presignedPostDao = presignedPostDatabase.presignedPostDao();
    Objects.requireNonNull(presignedPostDao, "Cannot return null from a non-@Nullable @Provides method");
    return presignedPostDao;
  }
}
