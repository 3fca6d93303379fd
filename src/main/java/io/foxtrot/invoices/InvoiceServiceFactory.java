/*
 * Creates the SQLite invoice DAO over the provided database helper and registers it with the reset
 * registry before handing it out.
 */
package io.foxtrot.invoices;

import io.foxtrot.android.sdk.dispatch.ResetRegistry;
import io.foxtrot.deps.dagger.internal.Factory;
import io.foxtrot.invoices.dao.SqliteInvoiceDao;
import io.foxtrot.invoices.db.InvoicesDbHelper;

import javax.inject.Provider;

public final class InvoiceServiceFactory implements Factory {
  private final InvoicesModule module;

  private final Provider<InvoicesDbHelper> databaseProvider;

  private final Provider<ResetRegistry> sessionProvider;

  public InvoiceServiceFactory(InvoicesModule module, Provider<InvoicesDbHelper> databaseProvider,
      Provider<ResetRegistry> sessionProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public Object get() {
    InvoicesDbHelper database = databaseProvider.get();
    ResetRegistry resetRegistry = sessionProvider.get();
    SqliteInvoiceDao dao = SqliteInvoiceDao.create(database);
    // Registration comes before the return, so the DAO is already listening for resets when
    // callers get it; each call of get registers one more DAO.
    resetRegistry.registerListener(dao);
    return dao;
  }
}
