package io.foxtrot.foxtrot.delivery_list;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import io.foxtrot.foxtrot.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The partial delivery screen against the stand-in server, with driver-1 logged in. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryListActivityPartialTest {
  private DeliveryStandIn standIn;
  private DeliveryListActivityPartial screen;
  private View row;

  @Before public void setUp() throws Exception {
    standIn = DeliveryStandIn.start();
    standIn.addRoute("[{\"client_id\": \"box-1\", \"product\": \"Crate\", \"quantity\": 10}]");
    standIn.logIn();
    screen = Robolectric.buildActivity(DeliveryListActivityPartial.class,
        DeliveryStandIn.deliveryIntent(DeliveryListActivityPartial.class)).setup().get();
    ListView unfinished = screen.findViewById(R.id.unfinished_deliveries_list);
    DeliveryStandIn.waitFor(() -> unfinished.getAdapter().getCount() == 1);
    row = unfinished.getAdapter().getView(0, null, unfinished);
  }

  @After public void tearDown() {
    standIn.stop();
  }

  @Test public void theAdjustedQuantityReachesTheServer() throws Exception {
    EditText quantity = row.findViewById(R.id.delivery_quantity);
    assertEquals("/10", ((android.widget.TextView) row.findViewById(R.id.delivery_desired_quantity)).getText().toString());
    quantity.setText("4");
    quantity.getOnFocusChangeListener().onFocusChange(quantity, false);
    row.findViewById(R.id.delivery_checkbox).performClick();
    DeliveryStandIn.letClickIntervalPass();
    screen.findViewById(R.id.success_delivery_action).performClick();

    DeliveryStandIn.waitFor(() -> standIn.latestAttempt("box-1") != null);
    assertEquals("SUCCESSFUL", standIn.latestAttempt("box-1").get("status").getAsString());
    assertEquals(4.0, standIn.latestAttempt("box-1").get("quantity").getAsDouble(), 0.0);
  }

  @Test public void aQuantityAboveTheOrderedOneIsRefused() {
    EditText quantity = row.findViewById(R.id.delivery_quantity);
    quantity.setText("12");
    assertEquals("", quantity.getText().toString());
    quantity.setText("10");
    assertEquals("10", quantity.getText().toString());
  }
}
