package io.foxtrot.foxtrot.route;

import static io.foxtrot.foxtrot.route.RouteScreenSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.evernote.android.job.JobManager;
import com.google.android.material.navigation.NavigationView;
import com.google.common.collect.Iterables;

import io.foxtrot.common.core.models.route.OptimizedWaypoint;
import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.delivery.RouteUtils;
import io.foxtrot.foxtrot.delivery_list.DeliveryListActivityWaypoint;
import io.foxtrot.foxtrot.init.ExportedActivity;
import io.foxtrot.foxtrot.init.LoginActivity;
import io.foxtrot.foxtrot.init.jobs.FoxtrotJobCreator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The route screen of the app, with driver-1 logged in against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WaypointListActivityTest {
  private RouteScreenSession session;

  @Before public void setUp() throws Exception {
    session = new RouteScreenSession();
  }

  @After public void tearDown() {
    session.stop();
  }

  @Test public void theHeldRouteIsListedInOrderAndStartingItReachesTheServer() throws Exception {
    long routeId = session.holdRoute();
    session.logIn();
    WaypointListActivity activity = open();
    waitFor(() -> activity.listView.getAdapter().getItemCount() == 5);

    String[] names = {"Alpha Market", "Bravo Deli", "Charlie Cafe"};
    for (int i = 0; i < 3; i++) {
      View row = row(activity, i + 1);
      assertEquals(names[i], text(row, R.id.waypoint_name));
      assertEquals(RouteUtils.formatTime(RouteScreenSession.ETAS[i]), text(row, R.id.eta_text));
    }
    assertEquals("DC", text(row(activity, 0), R.id.waypoint_name));
    assertEquals(View.GONE, activity.findViewById(R.id.no_route_view).getVisibility());

    View startRoute = activity.findViewById(R.id.start_route_view);
    assertEquals(View.VISIBLE, startRoute.getVisibility());
    assertEquals("Tuesday south", text(startRoute, R.id.start_route_name_view));
    startRoute.findViewById(R.id.start_route_button).performClick();
    assertEquals(View.GONE, startRoute.getVisibility());
    waitFor(() -> session.server.routeStartTimeMillis(routeId) != null);
  }

  @Test public void refreshingTheRoutePicksUpAChangeMadeOnTheServer() throws Exception {
    long routeId = session.holdRoute();
    session.logIn();
    WaypointListActivity activity = open();
    waitFor(() -> activity.listView.getAdapter().getItemCount() == 5);

    session.renameStop(routeId, 1, "Bravo Deli (back door)");
    NavigationView drawer = activity.findViewById(R.id.navigation_view);
    drawer.getMenu().performIdentifierAction(R.id.menu_refresh_route, 0);
    waitFor(() -> "Bravo Deli (back door)".equals(text(row(activity, 2), R.id.waypoint_name)));
  }

  @Test public void tappingAStopOpensItsDeliveryScreen() throws Exception {
    session.holdRoute();
    session.logIn();
    WaypointListActivity activity = open();
    waitFor(() -> activity.listView.getAdapter().getItemCount() == 5);

    row(activity, 2).performClick();
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(DeliveryListActivityWaypoint.class.getName(), next.getComponent().getClassName());
    assertEquals("route-a", next.getStringExtra("arg-route-id"));
    assertEquals("stop-2", next.getStringExtra("arg-waypoint-id"));
  }

  @Test public void tappingTheEndWarehouseOpensTheFinalWarehouse() throws Exception {
    session.holdRoute();
    session.logIn();
    WaypointListActivity activity = open();
    waitFor(() -> activity.listView.getAdapter().getItemCount() == 5);

    row(activity, 4).performClick();
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(FinalWarehouseActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("route-a", next.getStringExtra("arg-route-id"));
  }

  @Test public void directionsOpenTheNavigationAppOrSayThereIsNone() throws Exception {
    session.holdRoute();
    session.logIn();
    WaypointListActivity activity = open();
    waitFor(() -> activity.listView.getAdapter().getItemCount() == 5);
    OptimizedWaypoint first = activity.routeRepository.getActiveRoute().get().getWaypoints().get(0);

    activity.onWaypointDirectionsClicked(first);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(activity.getString(R.string.no_navigation_apps),
        ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());

    ResolveInfo maps = new ResolveInfo();
    maps.activityInfo = new ActivityInfo();
    maps.activityInfo.packageName = "com.example.maps";
    maps.activityInfo.name = "Navigate";
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
        .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:")), maps);
    activity.onWaypointDirectionsClicked(first);
    Intent navigation = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, navigation.getAction());
    assertTrue(navigation.getData().toString().startsWith("geo:41.81,-87.7"));
  }

  @Test public void withoutARouteTheNoRouteViewShows() throws Exception {
    session.logIn();
    WaypointListActivity activity = open();
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(View.VISIBLE, activity.findViewById(R.id.no_route_view).getVisibility());
    assertEquals(View.GONE, activity.listView.getVisibility());
    assertEquals(View.GONE, activity.findViewById(R.id.start_route_view).getVisibility());
  }

  @Test public void theTermsAreAskedForUntilTheDriverAcceptsThem() throws Exception {
    session.logIn();
    WaypointListActivity first = open();
    AlertDialog terms = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(terms.isShowing());
    assertFalse(first.sessionProvider.hasAcceptedTerms());
    terms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(first.sessionProvider.hasAcceptedTerms());

    open();
    assertSame(terms, ShadowDialog.getLatestDialog());
  }

  @Test public void loggingOutReturnsToTheLoginScreen() throws Exception {
    session.logIn();
    assertTrue(Iterables.getOnlyElement(JobManager.instance().getAllJobRequestsForTag(FoxtrotJobCreator.SYNC_DRIVER_DATA)).isPeriodic());
    WaypointListActivity activity = open();

    NavigationView drawer = activity.findViewById(R.id.navigation_view);
    drawer.getMenu().performIdentifierAction(R.id.menu_logout, 0);
    waitFor(activity::isFinishing);
    assertEquals(ExportedActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    assertTrue(JobManager.instance().getAllJobRequestsForTag(FoxtrotJobCreator.SYNC_DRIVER_DATA).isEmpty());

    ExportedActivity launcher = Robolectric.buildActivity(ExportedActivity.class).setup().get();
    assertEquals(LoginActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
  }

  private static WaypointListActivity open() {
    WaypointListActivity activity = Robolectric.buildActivity(WaypointListActivity.class).setup().get();
    assertTrue(!activity.isFinishing());
    return activity;
  }

  /** The row of the list at an adapter position, with the list laid out tall enough to hold every row. */
  private static View row(WaypointListActivity activity, int position) {
    RecyclerView list = activity.listView;
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 4000);
    return list.findViewHolderForAdapterPosition(position).itemView;
  }

  private static String text(View parent, int id) {
    return ((TextView) parent.findViewById(id)).getText().toString();
  }

}
