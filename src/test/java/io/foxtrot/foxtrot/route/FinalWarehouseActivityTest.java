package io.foxtrot.foxtrot.route;

import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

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
import org.robolectric.shadows.ShadowDialog;

/** Finishing a route at the end warehouse, route accounting off, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FinalWarehouseActivityTest {
  private DeliveryStandIn standIn;

  @Before public void setUp() throws Exception {
    standIn = DeliveryStandIn.start();
    standIn.addRoute("[{\"client_id\": \"box-1\", \"product\": \"Crate\", \"quantity\": 1}]");
    standIn.logIn();
    Foxtrot.getRoutingInstance().startRoute("route-a");
  }

  @After public void tearDown() {
    standIn.stop();
  }

  @Test public void finishingTheRouteSendsTheFinishAndTheSnapshotThenClosesTheScreen() throws Exception {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), FinalWarehouseActivity.class)
        .putExtra("arg-route-id", "route-a");
    FinalWarehouseActivity screen = Robolectric.buildActivity(FinalWarehouseActivity.class, intent).setup().get();
    TextView warehouseName = screen.findViewById(R.id.waypoint_info_view).findViewById(R.id.name);
    DeliveryStandIn.waitFor(() -> "DC".contentEquals(warehouseName.getText()));

    View finish = screen.findViewById(R.id.finish_route_button);
    finish.performClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(View.GONE, finish.getVisibility());

    DeliveryStandIn.waitFor(() -> standIn.server.routeEndedTimeMillis(standIn.routeId) != null
        && !standIn.server.snapshots(standIn.routeId).isEmpty());
    DeliveryStandIn.waitFor(screen::isFinishing);
    assertTrue(standIn.server.accountingRecords(standIn.routeId).isEmpty());
  }
}
