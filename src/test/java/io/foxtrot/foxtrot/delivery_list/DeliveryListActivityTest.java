package io.foxtrot.foxtrot.delivery_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.delivery_list.attempt.AttemptDetailActivity;
import io.foxtrot.foxtrot.delivery_list.attempt.models.AttemptRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The product checklist of a stop against the stand-in server, with driver-1 logged in. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryListActivityTest {
  private DeliveryStandIn standIn;

  @Before public void setUp() throws Exception {
    standIn = DeliveryStandIn.start();
    standIn.addRoute("[{\"client_id\": \"box-1\", \"product\": \"Crate\", \"quantity\": 1}, {\"client_id\": \"box-2\", \"product\": \"Pallet\", \"quantity\": 1}]");
    standIn.logIn();
  }

  @After public void tearDown() {
    standIn.stop();
  }

  @Test public void eachSelectedDeliveryGetsItsOwnSuccessfulAttempt() throws Exception {
    DeliveryListActivity screen = open();
    DeliveryStandIn.letClickIntervalPass();
    screen.findViewById(R.id.success_delivery_action).performClick();

    DeliveryStandIn.waitFor(() -> standIn.latestAttempt("box-1") != null && standIn.latestAttempt("box-2") != null);
    assertEquals("SUCCESSFUL", standIn.latestAttempt("box-1").get("status").getAsString());
    assertEquals("SUCCESSFUL", standIn.latestAttempt("box-2").get("status").getAsString());
    assertTrue(screen.isFinishing());
  }

  @Test public void aFailureAsksForTheReasonOfTheSelectedDeliveries() throws Exception {
    DeliveryListActivity screen = open();
    DeliveryStandIn.letClickIntervalPass();
    screen.findViewById(R.id.failure_delivery_action).performClick();
    Intent detailIntent = shadowOf(screen).getNextStartedActivity();
    AttemptRequest request = detailIntent.getParcelableExtra("arg-attempt-request");
    assertEquals(2, request.getDeliveryIds().size());

    AttemptDetailActivity detail = Robolectric.buildActivity(AttemptDetailActivity.class, detailIntent).setup().get();
    ((EditText) detail.findViewById(R.id.delivery_notes)).setText("wrong address");
    detail.findViewById(R.id.submit_button).performClick();
    shadowOf(screen).receiveResult(detailIntent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());

    DeliveryStandIn.waitFor(() -> standIn.latestAttempt("box-1") != null && standIn.latestAttempt("box-2") != null);
    assertEquals("FAILED", standIn.latestAttempt("box-2").get("status").getAsString());
    assertEquals("wrong address", standIn.latestAttempt("box-2").get("notes").getAsString());
  }

  @Test public void theStopsGoButtonShowsAndSaysWhenNoNavigationAppIsThere() throws Exception {
    DeliveryListActivity screen = open();
    View go = screen.findViewById(R.id.navigate_button);
    assertTrue(go.isShown() && go.getWidth() > 0 && go.getHeight() > 0);

    go.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(screen.getString(R.string.no_navigation_apps),
        ((TextView) screen.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
  }

  private static DeliveryListActivity open() throws InterruptedException {
    DeliveryListActivity screen = Robolectric.buildActivity(DeliveryListActivity.class,
        DeliveryStandIn.deliveryIntent(DeliveryListActivity.class)).setup().get();
    ListView deliveries = screen.findViewById(R.id.deliveries_list);
    DeliveryStandIn.waitFor(() -> deliveries.getAdapter().getCount() == 2);
    return screen;
  }
}
