package io.foxtrot.foxtrot.accounting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import io.foxtrot.foxtrot.Foxtrot;
import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.delivery.RouteUtils;
import io.foxtrot.foxtrot.delivery_list.DeliveryStandIn;
import io.foxtrot.foxtrot.route.FinalWarehouseActivity;
import io.foxtrot.foxtrot.route.WaypointListActivity;
import io.foxtrot.invoices.models.immutable.RouteAccountingRecord;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Route accounting against the stand-in server: driver-1 delivered box-1 and failed box-2 of one cash invoice
 * (two items of $12.50), so $12.50 of cash was collected.
 */
@RunWith(RobolectricTestRunner.class)
public class CashContainerActivityTest {
  private DeliveryStandIn standIn;

  @Before public void setUp() throws Exception {
    standIn = DeliveryStandIn.start();
    standIn.server.setAppSettings("driver-1",
        Collections.singletonMap("app.accounting.uses_route_accounting", "true"));
    standIn.addRoute("[{\"client_id\": \"box-1\", \"product\": \"Crate\", \"quantity\": 1}, {\"client_id\": \"box-2\", \"product\": \"Pallet\", \"quantity\": 1}]");
    standIn.addInvoice("inv-1", "box-1", "box-2");
    standIn.logIn();
    Foxtrot.getRoutingInstance().startRoute("route-a");
    DeliveryStandIn.deliverFirstAndFailSecond();
  }

  @After public void tearDown() {
    standIn.stop();
  }

  @Test public void twoCashContainersAreEnteredThenSubmittingSendsThemAndFinishesTheRoute() throws Exception {
    CashContainerActivity screen = openCashContainers();
    TextView containersTotal = screen.findViewById(R.id.cash_containers_total);
    DeliveryStandIn.waitFor(() -> containersTotal.getText().toString()
        .equals(screen.getString(R.string.cash_containers_total_format, money(0), money(1250))));
    assertEquals(Collections.singletonList(screen.getString(R.string.cash) + " " + money(1250)),
        rows(screen.findViewById(R.id.payment_totals_list)));

    enterCashContainer(screen, "Bag A", "700");
    enterCashContainer(screen, "Bag B", "550");

    ListView list = screen.findViewById(R.id.cash_container_list);
    assertEquals(2, list.getAdapter().getCount());
    assertEquals("Bag A", ((RouteAccountingRecord) list.getAdapter().getItem(0)).getCashContainerId());
    assertEquals(550, ((RouteAccountingRecord) list.getAdapter().getItem(1)).getCashReceivedCents());
    assertEquals(screen.getString(R.string.cash_containers_total_format, money(1250), money(1250)),
        containersTotal.getText().toString());

    screen.findViewById(R.id.route_accounting_button).performClick();
    Intent next = shadowOf(screen).getNextStartedActivity();
    assertEquals(RouteAccountingActivity.class.getName(), next.getComponent().getClassName());
    RouteAccountingActivity summary = Robolectric.buildActivity(RouteAccountingActivity.class, next).setup().get();
    RecyclerView totals = summary.findViewById(R.id.payment_totals_list);
    DeliveryStandIn.waitFor(() -> totals.getAdapter().getItemCount() == 2);
    assertEquals(List.of(summary.getString(R.string.cash) + " " + money(1250),
        summary.getString(R.string.cash_containers) + " " + money(1250)), rows(totals));

    summary.findViewById(R.id.submit_route_accounting_button).performClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    List<String> opened = new ArrayList<>();
    for (Intent started; (started = shadowOf(summary).getNextStartedActivity()) != null; ) {
      opened.add(started.getComponent().getClassName());
    }
    assertTrue(opened.toString(), opened.contains(WaypointListActivity.class.getName()));

    DeliveryStandIn.waitFor(() -> standIn.server.accountingRecords(standIn.routeId).size() == 2
        && standIn.server.routeEndedTimeMillis(standIn.routeId) != null
        && !standIn.server.snapshots(standIn.routeId).isEmpty());
    List<String> sent = new ArrayList<>();
    for (JsonObject record : standIn.server.accountingRecords(standIn.routeId)) {
      sent.add(record.get("cash_container_id").getAsString() + "=" + record.get("cash_received_cents").getAsInt());
    }
    Collections.sort(sent);
    assertEquals(List.of("Bag A=700", "Bag B=550"), sent);
  }

  @Test public void aCashContainerWithoutANameOrATotalIsRefused() throws Exception {
    CashContainerActivity screen = openCashContainers();

    Dialog dialog = openNewCashContainerDialog(screen);
    ((EditText) dialog.findViewById(R.id.cash_container_contents_total)).setText("700");
    ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(screen.getString(R.string.cash_container_name_required), ShadowToast.getTextOfLatestToast());

    dialog = openNewCashContainerDialog(screen);
    ((EditText) dialog.findViewById(R.id.cash_container_name)).setText("Bag A");
    ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(screen.getString(R.string.cash_container_total_required), ShadowToast.getTextOfLatestToast());

    assertEquals(0, ((ListView) screen.findViewById(R.id.cash_container_list)).getAdapter().getCount());
  }

  /** The end warehouse's finish button leads to the cash containers when route accounting is on. */
  private CashContainerActivity openCashContainers() throws InterruptedException {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), FinalWarehouseActivity.class)
        .putExtra("arg-route-id", "route-a");
    FinalWarehouseActivity warehouse = Robolectric.buildActivity(FinalWarehouseActivity.class, intent).setup().get();
    warehouse.findViewById(R.id.finish_route_button).performClick();
    Intent next = shadowOf(warehouse).getNextStartedActivity();
    assertEquals(CashContainerActivity.class.getName(), next.getComponent().getClassName());
    ActivityController<CashContainerActivity> controller = Robolectric.buildActivity(CashContainerActivity.class, next);
    return controller.setup().get();
  }

  private static Dialog openNewCashContainerDialog(CashContainerActivity screen) {
    screen.findViewById(R.id.add_cash_container_button).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertNotNull(dialog);
    assertTrue(dialog.isShowing());
    return dialog;
  }

  private static void enterCashContainer(CashContainerActivity screen, String name, String cents) {
    Dialog dialog = openNewCashContainerDialog(screen);
    ((EditText) dialog.findViewById(R.id.cash_container_name)).setText(name);
    ((EditText) dialog.findViewById(R.id.cash_container_contents_total)).setText(cents);
    ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static String money(long cents) {
    return RouteUtils.formatCurrency(cents);
  }

  /** The rows of a payment method list, as "name value". */
  private static List<String> rows(RecyclerView list) {
    list.measure(0, 0);
    list.layout(0, 0, 1080, 1920);
    List<String> rows = new ArrayList<>();
    for (int i = 0; i < list.getChildCount(); i++) {
      rows.add(((TextView) list.getChildAt(i).findViewById(R.id.payment_method_name)).getText() + " "
          + ((TextView) list.getChildAt(i).findViewById(R.id.payment_method_value)).getText());
    }
    return rows;
  }
}
