package app.photos;

import io.foxtrot.common.core.models.DriverInfo;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;
import io.foxtrot.invoices.models.InvoiceSDKCallback;

import java.io.File;

/**
 * Asynchronous photo upload; the callback receives a String id.
 */
public interface PhotoUploader {

  /**
   * Submits the photo for upload and reports a unique id for this task through the callback.
   */
  ListenableFuture<Void> uploadPhoto(DriverInfo model,
      String invoiceId,
      File file,
      InvoiceSDKCallback<String> callback);

}
