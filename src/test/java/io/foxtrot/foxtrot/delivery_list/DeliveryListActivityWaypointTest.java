package io.foxtrot.foxtrot.delivery_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import io.foxtrot.common.core.models.route.DeliveryStatus;
import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.delivery_list.attempt.AttemptDetailActivity;
import io.foxtrot.foxtrot.delivery_list.attempt.models.AttemptRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The whole-stop delivery screen against the stand-in server, with driver-1 logged in. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryListActivityWaypointTest {
  private DeliveryStandIn standIn;

  @Before public void setUp() throws Exception {
    standIn = DeliveryStandIn.start();
    standIn.server.addDeliveryCode("C1", "Shop closed");
    standIn.addRoute("[{\"client_id\": \"box-1\", \"product\": \"Crate\", \"quantity\": 1}, {\"client_id\": \"box-2\", \"product\": \"Pallet\", \"quantity\": 1}]");
    standIn.logIn();
  }

  @After public void tearDown() {
    standIn.stop();
  }

  @Test public void aStopMarkedSuccessfulReachesTheServer() throws Exception {
    DeliveryListActivityWaypoint screen = open();
    DeliveryStandIn.letClickIntervalPass();
    screen.findViewById(R.id.delivery_success).performClick();

    DeliveryStandIn.waitFor(() -> standIn.latestAttempt("box-1") != null && standIn.latestAttempt("box-2") != null);
    assertEquals("SUCCESSFUL", standIn.latestAttempt("box-1").get("status").getAsString());
    assertEquals("SUCCESSFUL", standIn.latestAttempt("box-2").get("status").getAsString());
    assertTrue(screen.isFinishing());
  }

  @Test public void aFailedStopCarriesTheReasonCodeAndTheNote() throws Exception {
    DeliveryListActivityWaypoint screen = open();
    DeliveryStandIn.letClickIntervalPass();
    screen.findViewById(R.id.delivery_failed).performClick();
    Intent detailIntent = shadowOf(screen).getNextStartedActivity();
    AttemptRequest request = detailIntent.getParcelableExtra("arg-attempt-request");
    assertEquals(DeliveryStatus.FAILED, request.getStatus());

    AttemptDetailActivity detail = Robolectric.buildActivity(AttemptDetailActivity.class, detailIntent).setup().get();
    RecyclerView codes = detail.findViewById(R.id.delivery_code_list);
    assertEquals(1, codes.getAdapter().getItemCount());
    ((EditText) detail.findViewById(R.id.delivery_notes)).setText("gate locked");
    detail.findViewById(R.id.submit_button).performClick();
    assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    shadowOf(screen).receiveResult(detailIntent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());

    DeliveryStandIn.waitFor(() -> standIn.latestAttempt("box-1") != null && standIn.latestAttempt("box-2") != null);
    JsonObject attempt = standIn.latestAttempt("box-1");
    assertEquals("FAILED", attempt.get("status").getAsString());
    assertEquals("gate locked", attempt.get("notes").getAsString());
    assertEquals("C1", attempt.getAsJsonObject("delivery_code").get("code").getAsString());
  }

  @Test public void aStopToVisitLaterReachesTheServer() throws Exception {
    DeliveryListActivityWaypoint screen = open();
    DeliveryStandIn.letClickIntervalPass();
    screen.findViewById(R.id.delivery_visit_later).performClick();
    Intent detailIntent = shadowOf(screen).getNextStartedActivity();
    AttemptDetailActivity detail = Robolectric.buildActivity(AttemptDetailActivity.class, detailIntent).setup().get();
    ((EditText) detail.findViewById(R.id.delivery_notes)).setText("back at five");
    detail.findViewById(R.id.submit_button).performClick();
    shadowOf(screen).receiveResult(detailIntent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());

    DeliveryStandIn.waitFor(() -> standIn.latestAttempt("box-1") != null);
    assertEquals("VISIT_LATER", standIn.latestAttempt("box-1").get("status").getAsString());
    assertEquals("back at five", standIn.latestAttempt("box-1").get("notes").getAsString());
  }

  @Test public void anAttemptUndoneStopsCountingOnTheServer() throws Exception {
    DeliveryListActivityWaypoint first = open();
    DeliveryStandIn.letClickIntervalPass();
    first.findViewById(R.id.delivery_success).performClick();
    DeliveryStandIn.waitFor(() -> standIn.latestAttempt("box-1") != null);
    DeliveryStandIn.awaitRoute(route -> route.getWaypoints().get(0).getDeliveries().iterator().next().getLatestAttempt() != null);

    DeliveryListActivityWaypoint screen = open();
    View undo = screen.findViewById(R.id.delivery_undo);
    DeliveryStandIn.waitFor(() -> undo.isShown());
    DeliveryStandIn.letClickIntervalPass();
    undo.performClick();

    DeliveryStandIn.waitFor(() -> !standIn.latestAttempt("box-1").get("is_valid").getAsBoolean());
    assertFalse(standIn.latestAttempt("box-2").get("is_valid").getAsBoolean());
  }

  private static DeliveryListActivityWaypoint open() throws InterruptedException {
    DeliveryListActivityWaypoint screen = Robolectric.buildActivity(DeliveryListActivityWaypoint.class,
        DeliveryStandIn.deliveryIntent(DeliveryListActivityWaypoint.class)).setup().get();
    DeliveryStandIn.waitFor(() -> screen.waypoint != null);
    assertNotNull(screen.findViewById(R.id.waypoint_info_view));
    return screen;
  }
}
