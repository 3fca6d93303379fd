package io.foxtrot.invoices;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;

import io.foxtrot.foxtrot.Foxtrot;
import io.foxtrot.foxtrot.delivery_list.DeliveryStandIn;
import io.foxtrot.invoices.models.InvoiceErrorState;
import io.foxtrot.invoices.models.InvoiceSDKCallback;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Route photos through the invoices SDK, with driver-1 logged in against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RoutePhotosTest {
  private DeliveryStandIn standIn;

  @Before public void setUp() throws Exception {
    standIn = DeliveryStandIn.start();
    standIn.addRoute("[{\"client_id\": \"box-1\", \"product\": \"Crate\", \"quantity\": 1}]");
    standIn.logIn();
  }

  @After public void tearDown() {
    standIn.stop();
  }

  @Test public void photosAreUploadedThroughOnePresignedPostWithTheirMetaThenRemoved() throws Exception {
    File first = photo("first.jpg", new byte[]{1, 2, 3});
    File second = photo("second.jpg", new byte[]{4, 5, 6, 7});

    Foxtrot.getInvoiceInstance().addPhotoToRoute("route-a", first, callback());
    DeliveryStandIn.waitFor(() -> standIn.server.pictures(standIn.routeId).size() == 1 && !first.exists());
    Foxtrot.getInvoiceInstance().addPhotoToRoute("route-a", second, callback());
    DeliveryStandIn.waitFor(() -> standIn.server.pictures(standIn.routeId).size() == 2 && !second.exists());

    assertEquals(2, standIn.server.uploadedFileKeys().size());
    assertEquals("the second photo reuses the cached presigned post", 1, standIn.server.presignedUploadCount());
    assertArrayEquals(new byte[]{1, 2, 3}, standIn.server.uploadedFile(standIn.server.uploadedFileKeys().get(0)));
  }

  private static File photo(String name, byte[] content) throws Exception {
    File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "route_photos/route-a");
    folder.mkdirs();
    File file = new File(folder, name);
    Files.write(file.toPath(), content);
    return file;
  }

  private static InvoiceSDKCallback<String> callback() {
    return new InvoiceSDKCallback<String>() {
      @Override public Handler getHandler() {
        return new Handler(Looper.getMainLooper());
      }

      @Override public void onPending() { }

      @Override public void onSuccess(String data) { }

      @Override public void onError(InvoiceErrorState state) { }
    };
  }
}
