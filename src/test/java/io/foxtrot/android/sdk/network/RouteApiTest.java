package io.foxtrot.android.sdk.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
import io.foxtrot.common.core.models.ApiResult;
import io.foxtrot.common.core.models.Driver;
import io.foxtrot.common.core.models.DriverSession;
import io.foxtrot.common.core.models.route.InternalRoute;
import io.foxtrot.common.core.models.route.TimedStop;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.google.guava.util.concurrent.ListenableFuture;
import io.foxtrot.deps.google.guava.util.concurrent.MoreExecutors;
import io.foxtrot.standin.FoxtrotStandIn;
import logging.output.logcat.Storage;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** RouteApi over Volley against the Foxtrot stand-in: each call reaches its endpoint with its HTTP verb. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouteApiTest {
  private static final String ROUTE = "{\"client_id\": \"route-a\", \"name\": \"Monday north\", \"start_time\": 1700000000,"
      + " \"starting_warehouse\": {\"name\": \"DC\", \"address\": \"1 Dock St\", \"location\": {\"latitude\": 41.9, \"longitude\": -87.6}},"
      + " \"ending_warehouse\": {\"name\": \"DC\", \"address\": \"1 Dock St\", \"location\": {\"latitude\": 41.9, \"longitude\": -87.6}},"
      + " \"waypoints\": [{\"client_id\": \"stop-1\", \"name\": \"Corner shop\", \"external_id\": \"cust-7\","
      + " \"location\": {\"latitude\": 41.8, \"longitude\": -87.7}, \"deliveries\": [{\"client_id\": \"box-1\", \"product\": \"Crate\", \"quantity\": 1}]}]}";

  private FoxtrotStandIn server;
  private RouteApi api;
  private DriverSession session;
  private long routeId;

  @Before public void logIn() throws Exception {
    server = FoxtrotStandIn.start();
    server.addDriver("acme", "north", "driver-1", "secret");
    routeId = server.addRoute("driver-1", JsonParser.parseString(ROUTE).getAsJsonObject());

    Application app = RuntimeEnvironment.getApplication();
    ServiceRequests requests = VolleyNetworkClient.create(app, Storage.forVerbosity(Integer.MAX_VALUE));
    ProfileState endpoints = ProfileState.create(Optional.empty(), server.url(), server.url());
    FutureExecutor executor = FutureExecutor.create(MoreExecutors.listeningDecorator(Executors.newScheduledThreadPool(2)));
    TimeoutPolicy timeout = new TimeoutPolicy.TimeoutPolicyBuilder().setTimeoutMillis(10_000L).build();
    api = RouteApi.newInstance(requests, endpoints, executor, timeout);

    Driver driver = Driver.builder().setId("driver-1").build();
    String key = await(DriverApi.newInstance(requests, endpoints, executor, timeout)
        .fetchDriverTrip(driver, server.loginToken("acme", "north", "driver-1", "secret"))).first;
    session = DriverSession.of(driver, key);
  }

  @After public void stopServer() {
    server.stop();
  }

  @Test public void theDriversRoutesAreListedWithTheirVersionAndFetchedWithDeliveries() throws Exception {
    server.changeRoute(routeId, route -> route.addProperty("name", "Monday north (late)"));

    List<TimedStop> routes = await(api.getRoutes(session));
    assertEquals(1, routes.size());
    assertEquals("route-a", routes.get(0).getStop().getToken());
    assertEquals(Long.valueOf(routeId), routes.get(0).getStop().getExpiresAt().get());
    assertEquals(2, routes.get(0).getSequence());

    InternalRoute route = await(api.getRouteStop(session, routeId)).get();
    assertEquals("Monday north (late)", route.getName());
    assertEquals("Crate", route.getInternalWaypoints().get(0).getInternalDeliveries().get(0).getProduct());
  }

  @Test public void aRouteTheDriverDoesNotHoldIsNoRoute() throws Exception {
    assertFalse(await(api.getRouteStop(session, routeId + 1000)).isPresent());
  }

  @Test public void aSessionKeyTheServerDidNotIssueIsUnauthorized() throws Exception {
    DriverSession forged = DriverSession.of(session.getDriver(), "sk-forged");
    try {
      await(api.getRoutes(forged));
      fail("expected 401");
    } catch (ExecutionException e) {
      assertTrue(e.getCause() instanceof UnauthorizedException);
    }
  }

  @Test public void startEndFinishAndDeleteReachTheRoute() throws Exception {
    await(api.markDeparted(session.getToken(), routeId, 1700000100000L));
    await(api.markArrived(session.getToken(), routeId, 1700000900000L));
    assertEquals(Long.valueOf(1700000100000L), server.routeStartTimeMillis(routeId));
    assertEquals(Long.valueOf(1700000900000L), server.routeEndedTimeMillis(routeId));

    await(api.deleteRoute(session, routeId)); // PUT /v2/route/{id}/finish
    assertTrue(await(api.getRoutes(session)).isEmpty());
    assertTrue(server.route(routeId).get("is_finalized").getAsBoolean());

    await(api.cancelRoute(session, routeId)); // DELETE /v2/routes/{id}
    assertTrue(server.isRouteDeleted(routeId));
    assertNull(await(api.cancelRoute(session, routeId))); // gone now: the 404 is ignored
  }

  @Test public void anImportedRouteIsPendingThenGetsItsServerId() throws Exception {
    InternalRoute held = await(api.getRouteStop(session, routeId)).get();
    String txid = await(api.fetchRouteId(session.getToken(), held));

    Optional<ApiResult> status = await(api.fetchRouteStatus(session.getToken(), txid));
    long deadline = System.currentTimeMillis() + 10_000;
    while (!status.get().getValue().isPresent() && System.currentTimeMillis() < deadline) {
      status = await(api.fetchRouteStatus(session.getToken(), txid));
    }
    // the same client id: the import names the route the driver already has
    assertEquals(Long.valueOf(routeId), status.get().getValue().get());
    assertEquals(Long.valueOf(routeId), await(api.findStopId(session, "route-a")).get());
    assertFalse(await(api.findStopId(session, "route-unknown")).isPresent());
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
