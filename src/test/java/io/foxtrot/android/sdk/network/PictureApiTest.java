package io.foxtrot.android.sdk.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonParser;

import app.api.ServiceRequests;
import app.concurrent.futures.FutureExecutor;
import io.foxtrot.android.sdk.v1.services.ProfileState;
import io.foxtrot.common.core.exceptions.UnauthorizedException;
import io.foxtrot.common.core.models.Driver;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;
import io.foxtrot.deps.google.guava.util.concurrent.MoreExecutors;
import io.foxtrot.invoices.upload.PresignedPost;
import io.foxtrot.standin.FoxtrotStandIn;
import logging.output.logcat.Storage;
import upload.OkHttpFileUploader;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A route photo: presigned form from the API, multipart upload to the form's target, then the photo's checksum. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PictureApiTest {
  private static final String ROUTE = "{\"client_id\": \"route-a\", \"name\": \"Monday north\", \"start_time\": 1700000000,"
      + " \"waypoints\": [{\"client_id\": \"stop-1\", \"name\": \"Corner shop\", \"external_id\": \"cust-7\"}]}";
  private static final String CHECKSUM = "5d41402abc4b2a76b9719d911017c592";

  @Rule public TemporaryFolder folder = new TemporaryFolder();

  private FoxtrotStandIn server;
  private PictureApi api;
  private String token;
  private long routeId;
  private File photo;

  @Before public void logIn() throws Exception {
    server = FoxtrotStandIn.start();
    server.addDriver("acme", "north", "driver-1", "secret");
    routeId = server.addRoute("driver-1", JsonParser.parseString(ROUTE).getAsJsonObject());
    photo = folder.newFile("photo.jpg");
    Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 13, 10, '-', '-', 0, (byte) 0xFF, (byte) 0xD9});

    Application app = RuntimeEnvironment.getApplication();
    ServiceRequests requests = VolleyNetworkClient.create(app, Storage.forVerbosity(Integer.MAX_VALUE));
    ProfileState endpoints = ProfileState.create(Optional.empty(), server.url(), server.url());
    FutureExecutor executor = FutureExecutor.create(MoreExecutors.listeningDecorator(Executors.newScheduledThreadPool(2)));
    TimeoutPolicy timeout = new TimeoutPolicy.TimeoutPolicyBuilder().setTimeoutMillis(10_000L).build();
    api = PictureApi.newInstance(requests, endpoints, executor, timeout,
        OkHttpFileUploader.create(new OkHttpClient(), Storage.forVerbosity(Integer.MAX_VALUE)));
    token = await(DriverApi.newInstance(requests, endpoints, executor, timeout)
        .fetchDriverTrip(Driver.builder().setId("driver-1").build(), server.loginToken("acme", "north", "driver-1", "secret"))).first;
  }

  @After public void stopServer() {
    server.stop();
  }

  @Test public void thePhotoIsStoredUnderItsChecksumAndItsMetaIsRecorded() throws Exception {
    PresignedPost post = await(api.getUploadResult(token, routeId));
    assertEquals(Long.valueOf(routeId), post.routeFoxId);

    await(api.uploadFile(post.url, post.fields, routeId, CHECKSUM, photo));
    assertArrayEquals(Files.readAllBytes(photo.toPath()), server.uploadedFile("routes/" + routeId + "/" + CHECKSUM));

    await(api.sendRouteEvent(token, routeId, "photo-1", CHECKSUM));
    assertEquals(CHECKSUM, server.pictures(routeId).get(0).get("checksum").getAsString());
  }

  @Test public void aFormTheServerDidNotSignIsRefusedAsUnauthorized() throws Exception {
    PresignedPost post = await(api.getUploadResult(token, routeId));
    Map<String, String> forged = new HashMap<>(post.fields);
    forged.put("policy", "policy-forged");
    try {
      await(api.uploadFile(post.url, forged, routeId, CHECKSUM, photo));
      fail("expected 403");
    } catch (ExecutionException e) {
      assertTrue(e.getCause() instanceof UnauthorizedException);
    }
    assertTrue(server.uploadedFileKeys().isEmpty());
  }

  /** Volley hands its responses to the main looper: keep it running while waiting. */
  private static <T> T await(ListenableFuture<T> future) throws Exception {
    long deadline = System.currentTimeMillis() + 15_000;
    while (!future.isDone() && System.currentTimeMillis() < deadline) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(5);
    }
    return future.get();
  }
}
