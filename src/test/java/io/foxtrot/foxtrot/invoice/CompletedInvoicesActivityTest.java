package io.foxtrot.foxtrot.invoice;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.foxtrot.common.core.models.route.DeliveryAttempt;
import io.foxtrot.common.core.models.route.DeliveryStatus;
import io.foxtrot.foxtrot.Foxtrot;
import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.delivery_list.DeliveryStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The completed invoices of a stop, against the stand-in server with driver-1 logged in. */
@RunWith(RobolectricTestRunner.class)
public class CompletedInvoicesActivityTest {
  private DeliveryStandIn standIn;

  @Before public void setUp() throws Exception {
    standIn = DeliveryStandIn.start();
    standIn.addRoute("[{\"client_id\": \"box-1\", \"product\": \"Crate\", \"quantity\": 1}, {\"client_id\": \"box-2\", \"product\": \"Pallet\", \"quantity\": 1}]");
    standIn.addInvoice("inv-done", "box-1");
    standIn.addInvoice("inv-open", "box-2");
    standIn.logIn();
  }

  @After public void tearDown() {
    standIn.stop();
  }

  @Test public void onlyTheInvoicesWhoseDeliveriesAreCompleteAreListed() throws Exception {
    Foxtrot.getRoutingInstance().addDeliveryAttemptForDelivery("box-1",
        DeliveryAttempt.builder().setStatus(DeliveryStatus.SUCCESSFUL).build());
    DeliveryStandIn.awaitRoute(route -> route.getWaypoints().get(0).getDeliveries().stream()
        .anyMatch(delivery -> delivery.getLatestAttempt() != null));

    CompletedInvoicesActivity screen = Robolectric.buildActivity(CompletedInvoicesActivity.class,
        DeliveryStandIn.deliveryIntent(CompletedInvoicesActivity.class)).setup().get();
    RecyclerView list = screen.findViewById(R.id.invoice_list);
    DeliveryStandIn.waitFor(() -> list.getAdapter().getItemCount() > 0);
    assertEquals(1, list.getAdapter().getItemCount());
    list.measure(0, 0);
    list.layout(0, 0, 1080, 1920);
    assertEquals("inv-done", ((TextView) list.getChildAt(0).findViewById(R.id.invoice_name)).getText().toString());
  }
}
