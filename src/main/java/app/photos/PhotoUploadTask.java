/*
 * Binds the arguments of one photo upload so PhotoUploaderImpl can hand them to an executor as a
 * Callable. call forwards them to performUpload on the given uploader.
 */
package app.photos;

import io.foxtrot.common.core.models.DriverInfo;
import io.foxtrot.invoices.models.InvoiceSDKCallback;

import java.io.File;
import java.util.concurrent.Callable;

public final class PhotoUploadTask
  implements Callable<Object> {

  public final PhotoUploaderImpl uploader;
  public final DriverInfo model;
  public final InvoiceSDKCallback callback;
  public final File file;
  /**
   * Receives the invoice id from uploadPhoto and is passed on as performUpload's invoiceId
   * argument.
   */
  public final String photoId;

  @Override
  public final Object call() {
    this.uploader.performUpload(this.model, this.callback, this.file, this.photoId);
    // performUpload's result is Void, so null is returned; any exception it throws propagates out
    // of call.
    return null;
  }

  public PhotoUploadTask(PhotoUploaderImpl uploader, DriverInfo model, InvoiceSDKCallback callback, File file, String photoId) {

    this.uploader = uploader;
    this.model = model;
    this.callback = callback;
    this.file = file;
    this.photoId = photoId;
  }
}
