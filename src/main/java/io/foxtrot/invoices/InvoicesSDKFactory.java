/*
 * Builds the public InvoicesSDK from six provided dependencies. As a side effect it registers the
 * invoice operation provider with the pending operation controller. The controller and operation
 * provider are used only for that registration and are not passed into the SDK.
 */
package io.foxtrot.invoices;

import app.photos.PhotoUploader;

import io.foxtrot.android.sdk.pendingoperations.PendingOperationController;
import io.foxtrot.android.sdk.v1.services.ProfileState;
import io.foxtrot.deps.dagger.internal.Factory;
import io.foxtrot.invoices.async.AccountingSubmitter;
import io.foxtrot.invoices.async.InvoiceLoader;
import io.foxtrot.invoices.operations.InvoiceOperationProvider;

import javax.inject.Provider;

public final class InvoicesSDKFactory implements Factory {
  private final InvoicesModule module;

  private final Provider<InvoiceLoader> invoiceServiceProvider;

  private final Provider<AccountingSubmitter> accountingServiceProvider;

  /**
   * Provider names do not follow their types: photoServiceProvider gives the
   * PendingOperationController and syncProvider gives the PhotoUploader.
   */
  private final Provider<PendingOperationController> photoServiceProvider;

  private final Provider<InvoiceOperationProvider> databaseProvider;

  private final Provider<ProfileState> sessionProvider;

  private final Provider<PhotoUploader> syncProvider;

  public InvoicesSDKFactory(InvoicesModule module,
      Provider<InvoiceLoader> invoiceServiceProvider,
      Provider<AccountingSubmitter> accountingServiceProvider,
      Provider<PendingOperationController> photoServiceProvider,
      Provider<InvoiceOperationProvider> databaseProvider, Provider<ProfileState> sessionProvider,
      Provider<PhotoUploader> syncProvider) {
    this.module = module;
    this.invoiceServiceProvider = invoiceServiceProvider;
    this.accountingServiceProvider = accountingServiceProvider;
    this.photoServiceProvider = photoServiceProvider;
    this.databaseProvider = databaseProvider;
    this.sessionProvider = sessionProvider;
    this.syncProvider = syncProvider;
  }

  @Override
  public Object get() {
    // All dependencies are fetched first, so a failing provider stops the build before anything is
    // registered.
    InvoiceLoader invoiceLoader = invoiceServiceProvider.get();
    AccountingSubmitter accountingSubmitter = accountingServiceProvider.get();
    PendingOperationController pendingOperationController = photoServiceProvider.get();
    InvoiceOperationProvider operationProvider = databaseProvider.get();
    ProfileState profileState = sessionProvider.get();
    PhotoUploader photoUploader = syncProvider.get();
    // Registration happens before the SDK is created; every call of get adds the source again.
    pendingOperationController.addOperationSource(operationProvider);
    // Only the loader, submitter, profile state and uploader reach the SDK, in the order create
    // expects.
    return InvoicesSDK.create(invoiceLoader, accountingSubmitter, profileState, photoUploader);
  }
}
