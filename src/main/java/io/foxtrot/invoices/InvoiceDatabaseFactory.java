/*
 * Supplies the invoices database helper, obtained from getInstance with the provided Context, and
 * refuses to return null.
 */
package io.foxtrot.invoices;

import android.content.Context;

import io.foxtrot.deps.dagger.internal.Factory;
import io.foxtrot.invoices.db.InvoicesDbHelper;

import java.util.Objects;

import javax.inject.Provider;

public final class InvoiceDatabaseFactory implements Factory {
  private final InvoicesModule module;

  private final Provider<Context> contextProvider;

  public InvoiceDatabaseFactory(InvoicesModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Object get() {
    Context context = contextProvider.get();
    InvoicesDbHelper database = InvoicesDbHelper.getInstance(context);
    // A null helper raises NullPointerException with this message rather than being handed on.
    Objects.requireNonNull(database, "Cannot return null from a non-@Nullable @Provides method");
    return database;
  }
}
