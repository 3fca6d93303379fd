package app.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Handler;
import android.os.Looper;

import app.concurrent.futures.FutureExecutor;
import io.foxtrot.common.core.exceptions.ErrorHandler;
import io.foxtrot.common.core.models.Driver;
import io.foxtrot.common.core.models.DriverInfo;
import io.foxtrot.common.core.models.DriverSession;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;
import io.foxtrot.deps.google.guava.util.concurrent.MoreExecutors;
import io.foxtrot.invoices.models.InvoiceErrorState;
import io.foxtrot.invoices.models.InvoiceSDKCallback;
import io.foxtrot.invoices.models.immutable.PaymentMethod;
import io.foxtrot.invoices.models.immutable.RouteAccountingRecord;
import io.foxtrot.invoices.operations.InvoiceActions;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PhotoUploaderImplTest {

  private final List<String> queued = new ArrayList<>();

  private final InvoiceActions actions = new InvoiceActions() {
    @Override public void changePaymentMethod(String authToken, String sessionId, String invoiceId, PaymentMethod paymentMethod) { }
    @Override public void addRouteAccountingRecord(String authToken, String routeId, RouteAccountingRecord record) { }
    @Override public void uploadPhoto(String authToken, String routeId, String photoId, String checksum, String localPhotoPath) {
      queued.add("UPLOAD_PHOTO " + authToken + " " + routeId + " " + checksum + " " + localPhotoPath);
    }
    @Override public void uploadPhotoMeta(String authToken, String routeId, String photoId, String checksum, String localPhotoPath) {
      queued.add("UPLOAD_PHOTO_META " + authToken + " " + routeId + " " + checksum + " " + localPhotoPath);
    }
  };

  private final InvoiceSDKCallback<String> callback = new InvoiceSDKCallback<String>() {
    @Override public Handler getHandler() { return new Handler(Looper.getMainLooper()); }
    @Override public void onPending() { }
    @Override public void onSuccess(String data) { }
    @Override public void onError(InvoiceErrorState state) { }
  };

  private final DriverInfo driver = DriverInfo.of(Optional.empty(),
      DriverSession.of(Driver.builder().setId("driver-1").build(), "token-1"));

  private final ErrorHandler errors = new ErrorHandler() {
    @Override public void handleError(Throwable throwable, boolean willCrash) { }
    @Override public <T> ListenableFuture<T> watchFuture(ListenableFuture<T> future, FutureExecutor action, boolean willCrash) { return future; }
  };

  private PhotoUploaderImpl uploader() {
    final FutureExecutor executor = FutureExecutor.create(MoreExecutors.newDirectExecutorService());
    return PhotoUploaderImpl.create(executor, actions, errors);
  }

  @Test
  public void photoIsQueuedForUploadThenMetaWithItsMd5() throws Exception {
    final File photo = File.createTempFile("photo", ".jpg");
    try (FileOutputStream out = new FileOutputStream(photo)) {
      out.write("hello".getBytes("UTF-8"));
    }

    uploader().uploadPhoto(driver, "route-1", photo, callback).get();

    final String tail = " token-1 route-1 5d41402abc4b2a76b9719d911017c592 " + photo.getAbsolutePath();
    assertEquals(2, queued.size());
    assertEquals("UPLOAD_PHOTO" + tail, queued.get(0));
    assertEquals("UPLOAD_PHOTO_META" + tail, queued.get(1));
  }

  @Test
  public void unreadableFileIsRefused() throws Exception {
    final File photo = File.createTempFile("photo", ".jpg");
    assertTrue(photo.delete());
    try {
      uploader().uploadPhoto(driver, "route-1", photo, callback);
      fail("an unreadable photo must be refused");
    } catch (SecurityException expected) {
      assertTrue(expected.getMessage().contains(photo.getPath()));
    }
    assertTrue(queued.isEmpty());
  }
}
