package io.foxtrot.foxtrot.invoice;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.foxtrot.foxtrot.Foxtrot;
import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.delivery_list.DeliveryStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The failed invoices of a route, against the stand-in server with driver-1 logged in. */
@RunWith(RobolectricTestRunner.class)
public class FailedInvoicesActivityTest {
  private DeliveryStandIn standIn;

  @Before public void setUp() throws Exception {
    standIn = DeliveryStandIn.start();
    standIn.addRoute("[{\"client_id\": \"box-1\", \"product\": \"Crate\", \"quantity\": 1}, {\"client_id\": \"box-2\", \"product\": \"Pallet\", \"quantity\": 1}]");
    standIn.addInvoice("inv-delivered", "box-1");
    standIn.addInvoice("inv-failed", "box-2");
    standIn.logIn();
  }

  @After public void tearDown() {
    standIn.stop();
  }

  @Test public void theInvoicesOfFailedDeliveriesAreListed() throws Exception {
    DeliveryStandIn.deliverFirstAndFailSecond();

    Intent intent = new Intent(RuntimeEnvironment.getApplication(), FailedInvoicesActivity.class)
        .putExtra("arg-route-id", "route-a");
    FailedInvoicesActivity screen = Robolectric.buildActivity(FailedInvoicesActivity.class, intent).setup().get();
    RecyclerView list = screen.findViewById(R.id.invoice_list);
    DeliveryStandIn.waitFor(() -> list.getAdapter().getItemCount() > 0);
    assertEquals(1, list.getAdapter().getItemCount());
    list.measure(0, 0);
    list.layout(0, 0, 1080, 1920);
    assertEquals("inv-failed", ((TextView) list.getChildAt(0).findViewById(R.id.invoice_name)).getText().toString());
    assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.invoice_edit_payment_method).getVisibility());
  }
}
