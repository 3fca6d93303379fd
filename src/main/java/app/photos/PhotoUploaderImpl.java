/*
 * Uploads a photo file for an invoice in the background. uploadPhoto checks that the file is
 * readable, queues a PhotoUploadTask on the executor and returns that future as watched by the
 * error handler. On the executor thread, performUpload creates a random request id and posts it to
 * the callback's handler. It then hashes the file with MD5 and sends the photo, then its metadata,
 * through the invoice actions under the session token.
 */
package app.photos;

import app.concurrent.futures.FutureExecutor;

import io.foxtrot.common.core.exceptions.ErrorHandler;
import io.foxtrot.common.core.exceptions.FoxtrotException;
import io.foxtrot.common.core.models.DriverInfo;
import io.foxtrot.common.core.models.DriverSession;
import io.foxtrot.deps.google.guava.hash.Hashing;
import io.foxtrot.deps.google.guava.io.Files;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;
import io.foxtrot.invoices.models.InvoiceSDKCallback;
import io.foxtrot.invoices.operations.InvoiceActions;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class PhotoUploaderImpl implements PhotoUploader {
  private final FutureExecutor taskExecutor;
  private final InvoiceActions invoiceStore;
  private final ErrorHandler futureHandler;

  private PhotoUploaderImpl(
      FutureExecutor taskExecutor,
      InvoiceActions invoiceStore,
      ErrorHandler futureHandler) {
    this.taskExecutor = taskExecutor;
    this.invoiceStore = invoiceStore;
    this.futureHandler = futureHandler;
  }

  public static PhotoUploaderImpl create(FutureExecutor taskExecutor,
      InvoiceActions invoiceStore,
      ErrorHandler futureHandler) {
    return new PhotoUploaderImpl(taskExecutor, invoiceStore, futureHandler);
  }

  @Override
  public ListenableFuture<Void> uploadPhoto(DriverInfo model,
      String invoiceId,
      File file,
      InvoiceSDKCallback<String> callback) {
    // This check runs on the caller's thread, so an unreadable file fails synchronously with
    // SecurityException and no task is queued.
    if (!file.canRead()) {
      throw new SecurityException("Cannot access photo file: " + file.getPath());
    }
    ListenableFuture future = taskExecutor.submit(new PhotoUploadTask(
        this,
        model,
        callback,
        file,
        invoiceId));
    // The caller receives the future returned by the error handler, not the raw executor future.
    return futureHandler.watchFuture(future, taskExecutor, false);
  }

  /**
   * Public so PhotoUploadTask can call it from the executor; it returns null, as its result type
   * is Void.
   */
  public Void performUpload(DriverInfo model,
      InvoiceSDKCallback callback,
      File file,
      String invoiceId) {
    DriverSession session = model.getSession();
    // A fresh UUID per call identifies this upload, and the same id goes to the callback and to
    // both invoice calls, which ties the photo and its metadata together.
    final String requestId = UUID.randomUUID().toString();

    // The success callback is posted before hashing or uploading, so the request id is reported
    // even if a later step throws.
    callback.getHandler().post(() -> {
      //noinspection unchecked
      callback.onSuccess(requestId);
    });

    String md5;
    try {
      // Guava reads the whole file through a ByteSource, and HashCode.toString renders the MD5
      // digest as lowercase hex.
      md5 = Files.asByteSource(file).hash(Hashing.md5()).toString();
    } catch (IOException e) {
      // FoxtrotException is thrown without a throws clause, so it is unchecked; it ends the task
      // before either upload call runs.
      throw new FoxtrotException("Failed to get the MD5 of " + file.getPath());
    }

    invoiceStore.uploadPhoto(session.getToken(),
        invoiceId,
        requestId,
        md5,
        file.getAbsolutePath());

    // Runs only after uploadPhoto returns, with the same token, invoice id, request id, hash and
    // absolute path.
    invoiceStore.uploadPhotoMeta(session.getToken(),
        invoiceId,
        requestId,
        md5,
        file.getAbsolutePath());

    return null;
  }
}
