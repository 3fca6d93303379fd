package io.foxtrot.foxtrot.route;

import static io.foxtrot.foxtrot.route.RouteScreenSession.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import io.foxtrot.foxtrot.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The details of a stop of the route held by the stand-in server, with driver-1 logged in. */
@RunWith(RobolectricTestRunner.class)
public class StopDetailActivityTest {
  private RouteScreenSession session;

  @Before public void setUp() throws Exception {
    session = new RouteScreenSession();
    session.holdRoute();
    session.logIn();
  }

  @After public void tearDown() {
    session.stop();
  }

  @Test public void showsTheAddressAndContactOfTheStop() throws Exception {
    StopDetailActivity activity = open("stop-1");
    waitFor(() -> "12 Elm St".equals(text(activity, R.id.customer_details_address)));

    assertEquals("Alpha Market", text(activity, R.id.customer_details_name));
    assertEquals("Ann Lee", text(activity, R.id.customer_info_name));
    assertEquals("ann@alpha.test", text(activity, R.id.customer_info_email));
    assertEquals("555-0101", text(activity, R.id.customer_info_phone));
    assertEquals(View.GONE, activity.findViewById(R.id.time_windows_values).getVisibility());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.map_stop_card).getVisibility());
  }

  @Test public void aStopWithoutContactShowsNone() throws Exception {
    StopDetailActivity activity = open("stop-2");
    waitFor(() -> "40 Oak Ave".equals(text(activity, R.id.customer_details_address)));

    assertEquals("", text(activity, R.id.customer_info_name));
    assertEquals("", text(activity, R.id.customer_info_phone));
  }

  private static StopDetailActivity open(String waypointId) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), StopDetailActivity.class)
        .putExtra("arg-route-id", "route-a")
        .putExtra("arg-waypoint-id", waypointId);
    return Robolectric.buildActivity(StopDetailActivity.class, intent).setup().get();
  }

  private static String text(StopDetailActivity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }
}
