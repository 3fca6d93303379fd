package io.foxtrot.foxtrot.delivery_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.delivery_list.attempt.AttemptDetailActivity;
import io.foxtrot.foxtrot.invoice.views.InvoiceCard;
import io.foxtrot.foxtrot.invoice.views.InvoiceViewPager;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The invoice delivery screen against the stand-in server, with driver-1 logged in. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryListActivityInvoicesTest {
  private DeliveryStandIn standIn;
  private long invoiceId;
  private DeliveryListActivityInvoices screen;
  private InvoiceViewPager pager;

  @Before public void setUp() throws Exception {
    standIn = DeliveryStandIn.start();
    standIn.server.setAppSettings("driver-1", Collections.singletonMap("app.invoices.payment_method_costs.CASH", "0"));
    standIn.addRoute("[{\"client_id\": \"box-1\", \"product\": \"Crate\", \"quantity\": 1}, {\"client_id\": \"box-2\", \"product\": \"Pallet\", \"quantity\": 1}]");
    standIn.server.addDeliveryCode("C1", "Shop closed");
    invoiceId = standIn.addInvoice("inv-1", "box-1");
    standIn.addInvoice("inv-2", "box-2");
    standIn.logIn();
    screen = Robolectric.buildActivity(DeliveryListActivityInvoices.class,
        DeliveryStandIn.deliveryIntent(DeliveryListActivityInvoices.class)).setup().get();
    pager = screen.findViewById(R.id.invoice_pager);
    DeliveryStandIn.waitFor(() -> pager.getFullInvoiceRecycler().getAdapter().getItemCount() == 2);
  }

  @After public void tearDown() {
    standIn.stop();
  }

  @Test public void theStopShowsItsInvoiceWithTheSkuAndPaymentSummaries() {
    assertEquals(2, pager.getSKURecycler().getAdapter().getItemCount());
    assertEquals(1, pager.getFinancialSummaryRecycler().getAdapter().getItemCount());
    assertEquals(1, pager.getCurrentItem());
  }

  @Test public void theStopStaysWhileAnInvoiceIsOpenAndClosesAfterTheLast() throws Exception {
    card(0).findViewById(R.id.invoice_checkbox).performClick();
    DeliveryStandIn.letClickIntervalPass();
    screen.findViewById(R.id.success_delivery_action).performClick();
    DeliveryStandIn.waitFor(() -> standIn.latestAttempt("box-1") != null);
    assertEquals("SUCCESSFUL", standIn.latestAttempt("box-1").get("status").getAsString());
    DeliveryStandIn.awaitRoute(route -> route.getWaypoints().get(0).getDeliveries().stream()
        .anyMatch(delivery -> delivery.getLatestAttempt() != null));
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(screen.isFinishing());

    // the delivered invoice has left the list: inv-2 is the one still open
    assertEquals(1, pager.getFullInvoiceRecycler().getAdapter().getItemCount());
    card(0).findViewById(R.id.invoice_checkbox).performClick();
    DeliveryStandIn.letClickIntervalPass();
    screen.findViewById(R.id.failure_delivery_action).performClick();
    Intent detailIntent = shadowOf(screen).getNextStartedActivity();
    AttemptDetailActivity detail = Robolectric.buildActivity(AttemptDetailActivity.class, detailIntent).setup().get();
    ((EditText) detail.findViewById(R.id.delivery_notes)).setText("refused");
    detail.findViewById(R.id.submit_button).performClick();
    shadowOf(screen).receiveResult(detailIntent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());

    DeliveryStandIn.waitFor(() -> standIn.latestAttempt("box-2") != null);
    assertEquals("FAILED", standIn.latestAttempt("box-2").get("status").getAsString());
    assertTrue(screen.isFinishing());
  }

  @Test public void aPaymentMethodChangeReachesTheServer() throws Exception {
    card(0).findViewById(R.id.invoice_edit_payment_method).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    shadowOf(dialog).clickOnItem(1);

    DeliveryStandIn.waitFor(() -> "CREDIT_CARD".equals(standIn.server.invoice(invoiceId).get("payment_method").getAsString()));
  }

  /** The card of the invoice at a position, as the list shows it after layout. */
  private InvoiceCard card(int position) {
    shadowOf(Looper.getMainLooper()).idle();
    return pager.getFullInvoiceRecycler().findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.invoice_card);
  }
}
