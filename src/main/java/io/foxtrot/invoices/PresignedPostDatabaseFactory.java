/*
 * Opens the presigned-post database by passing the injected Android Context to
 * PresignedPostDatabase.getInstance on each get() call.
 */
package io.foxtrot.invoices;

import android.content.Context;

import javax.inject.Provider;

import io.foxtrot.deps.dagger.internal.Factory;
import io.foxtrot.photos.db.PresignedPostDatabase;

import java.util.Objects;

public final class PresignedPostDatabaseFactory implements Factory {
  private final InvoicesModule module;
  private final Provider<Context> contextProvider;

  public PresignedPostDatabaseFactory(InvoicesModule invoicesModule, Provider<Context> provider) {
    this.module = invoicesModule;
    this.contextProvider = provider;
  }

  @Override
  public Object get() {
    InvoicesModule invoicesModule = module;
    Context context = contextProvider.get();
    Objects.requireNonNull(invoicesModule);
    PresignedPostDatabase database = PresignedPostDatabase.getInstance(context);
    // A null database becomes a NullPointerException carrying this message, so consumers of this
    // factory never receive null.
    Objects.requireNonNull(database, "Cannot return null from a non-@Nullable @Provides method");
    return database;
  }
}
