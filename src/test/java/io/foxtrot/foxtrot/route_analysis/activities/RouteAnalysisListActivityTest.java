package io.foxtrot.foxtrot.route_analysis.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;

import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.delivery_list.DeliveryStandIn;
import io.foxtrot.foxtrot.route_analysis.db.RouteAnalysisDatabase;

import java.util.Collections;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The route analyses the stand-in server holds for driver-1: the list, one analysis and a goal's explanation. */
@RunWith(RobolectricTestRunner.class)
public class RouteAnalysisListActivityTest {
  private static final String ANALYSIS = "{\"route_id\": \"route-z\", \"route_name\": \"Friday west\","
      + " \"analysis_version\": \"1\", \"route_start_time\": 1700000000,"
      + " \"measured\": {\"dc_departure_time\": 1700001000, \"dc_arrival_time\": 1700030000, \"route_finish_time\": 1700031000},"
      + " \"goals\": {\"device_connected\": {\"did_pass\": false, \"details\": {\"driving_detected\": true,"
      + " \"endpoint_events\": false, \"device_on\": true, \"location_on\": true}},"
      + " \"driver_tasks\": {\"value\": 0.5, \"threshold\": 0.9, \"did_pass\": false},"
      + " \"sequence_adherence\": {\"value\": 0.95, \"threshold\": 0.8, \"did_pass\": true}}}";

  private DeliveryStandIn standIn;

  @Before public void setUp() throws Exception {
    standIn = DeliveryStandIn.start();
    standIn.server.addRouteAnalysis("driver-1", JsonParser.parseString(ANALYSIS).getAsJsonObject());
    standIn.addRoute("[{\"client_id\": \"box-1\", \"product\": \"Crate\", \"quantity\": 1}]");
    standIn.logIn();
  }

  @After public void tearDown() {
    standIn.stop();
  }

  @Test public void theHeldAnalysisIsListedOpensWithItsThreeKpiCardsAndExplainsAGoal() throws Exception {
    ActivityController<RouteAnalysisListActivity> controller =
        Robolectric.buildActivity(RouteAnalysisListActivity.class).setup();
    RouteAnalysisListActivity list = controller.get();
    RecyclerView recycler = list.findViewById(R.id.route_analysis_recycler);
    DeliveryStandIn.waitFor(() -> {
      if (recycler.getAdapter().getItemCount() == 0) {
        controller.pause().resume();
      }
      return recycler.getAdapter().getItemCount() == 1;
    });
    assertEquals(View.GONE, list.findViewById(R.id.no_analyses_available).getVisibility());
    recycler.measure(0, 0);
    recycler.layout(0, 0, 1080, 1920);
    View card = recycler.getChildAt(0);
    assertEquals("Friday west", ((TextView) card.findViewById(R.id.route_name)).getText().toString());
    DeliveryStandIn.waitFor(() -> readAnalyses("route-z") == 1);

    card.findViewById(R.id.sequence_adherence_widget).performClick();
    Dialog explanation = ShadowDialog.getLatestDialog();
    assertTrue(explanation.isShowing());
    String message = ((TextView) explanation.findViewById(android.R.id.message)).getText().toString();
    assertTrue(message, message.startsWith(list.getString(R.string.sequence_adherence_info)));
    assertTrue(message, message.endsWith(list.getString(R.string.passed)));

    card.findViewById(R.id.details_button).performClick();
    Intent open = shadowOf(list).getNextStartedActivity();
    SingleRouteAnalysisActivity single = Robolectric.buildActivity(SingleRouteAnalysisActivity.class, open).setup().get();
    assertEquals("Friday west", single.getSupportActionBar().getTitle().toString());
    assertCard(single.findViewById(R.id.sequence_adherence_card), R.string.sequence_adherence, R.string.passed);
    assertCard(single.findViewById(R.id.driver_click_score_card), R.string.driver_click_score, R.string.failed);
    assertCard(single.findViewById(R.id.driver_trace_card), R.string.driver_trace, R.string.failed);
    assertEquals("50%", ((TextView) single.findViewById(R.id.driver_click_score_card)
        .findViewById(R.id.percentage_value)).getText().toString().replace(" ", ""));
  }

  private static void assertCard(View card, int title, int result) {
    assertEquals(card.getContext().getString(title), ((TextView) card.findViewById(R.id.kpi_title)).getText().toString());
    assertEquals(card.getContext().getString(result), ((TextView) card.findViewById(R.id.kpi_did_pass)).getText().toString());
  }

  /** How many of the routes are marked read in the app's database (Room refuses the main thread). */
  private static int readAnalyses(String routeId) {
    try {
      return Executors.newSingleThreadExecutor().submit(() -> RouteAnalysisDatabase
          .getInstance(RuntimeEnvironment.getApplication()).readAnalysisDao()
          .countByRouteIds(Collections.singletonList(routeId))).get();
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }
}
