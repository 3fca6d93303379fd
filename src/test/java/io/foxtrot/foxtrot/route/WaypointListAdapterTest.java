package io.foxtrot.foxtrot.route;

import static io.foxtrot.foxtrot.route.RouteModels.route;
import static io.foxtrot.foxtrot.route.RouteModels.warehouse;
import static io.foxtrot.foxtrot.route.RouteModels.waypoint;
import static org.junit.Assert.assertEquals;

import android.graphics.Typeface;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.foxtrot.common.core.models.route.DeliveryStatus;
import io.foxtrot.common.core.models.route.OptimizedRoute;
import io.foxtrot.foxtrot.R;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WaypointListAdapterTest {
  private static final DateTime TODAY = DateTime.now().withTime(8, 0, 0, 0);

  private RecyclerView parent;

  @Before
  public void setUp() {
    parent = new RecyclerView(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
    parent.setLayoutManager(new LinearLayoutManager(parent.getContext()));
  }

  private View bound(WaypointListAdapter adapter, int position) {
    final RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
    adapter.bindViewHolder(holder, position);
    return holder.itemView;
  }

  private static String text(View item, int id) {
    return ((TextView) item.findViewById(id)).getText().toString();
  }

  private static WaypointListAdapter adapter(OptimizedRoute route, boolean navigationEnabled) {
    final WaypointListAdapter adapter = new WaypointListAdapter(null, RouteModels.list(),
        new WaypointListAdapter.WaypointListCallbacks() {}, navigationEnabled, false);
    adapter.setRoute(route);
    return adapter;
  }

  @Test
  public void listsTheStopsInOrderBetweenTheWarehousesWithNamesAndEtas() {
    final WaypointListAdapter adapter = adapter(route("r1", true,
        warehouse("Depot", TODAY), warehouse("Depot end", TODAY.plusHours(5)),
        waypoint("w1", "Alpha Market", TODAY.withTime(9, 30, 0, 0), null),
        waypoint("w2", "Bravo Deli", TODAY.withTime(10, 15, 0, 0), null),
        waypoint("w3", "Charlie Cafe", TODAY.withTime(11, 5, 0, 0), null)), false);

    assertEquals(5, adapter.getItemCount());
    assertEquals("Depot", text(bound(adapter, 0), R.id.waypoint_name));
    final String[] names = {"Alpha Market", "Bravo Deli", "Charlie Cafe"};
    final String[] etas = {"09:30", "10:15", "11:05"};
    for (int i = 0; i < 3; i++) {
      final View item = bound(adapter, i + 1);
      assertEquals(names[i], text(item, R.id.waypoint_name));
      assertEquals(names[i] + " road", text(item, R.id.waypoint_second_line));
      assertEquals(etas[i], text(item, R.id.eta_text));
      assertEquals(String.valueOf(i + 1), text(item, R.id.waypoint_number));
    }
    final View end = bound(adapter, 4);
    assertEquals("Depot end", text(end, R.id.waypoint_name));
    assertEquals("13:00", text(end, R.id.eta_text));
  }

  @Test
  public void theFirstStopNotDoneIsTheCurrentOneAndOnlyItOffersDirections() {
    final WaypointListAdapter adapter = adapter(route("r1", true,
        warehouse("Depot", TODAY), warehouse("Depot", TODAY.plusHours(5)),
        waypoint("w1", "Alpha Market", TODAY.withTime(9, 30, 0, 0), DeliveryStatus.SUCCESSFUL),
        waypoint("w2", "Bravo Deli", TODAY.withTime(10, 15, 0, 0), null),
        waypoint("w3", "Charlie Cafe", TODAY.withTime(11, 5, 0, 0), null)), true);

    assertEquals(2, adapter.findCurrentPosition());
    final View done = bound(adapter, 1);
    final View current = bound(adapter, 2);
    final View later = bound(adapter, 3);
    assertEquals(View.GONE, done.findViewById(R.id.directions_button).getVisibility());
    assertEquals(View.VISIBLE, current.findViewById(R.id.directions_button).getVisibility());
    assertEquals(View.GONE, later.findViewById(R.id.directions_button).getVisibility());
    assertEquals(Typeface.BOLD, ((TextView) current.findViewById(R.id.waypoint_name)).getTypeface().getStyle());
    // a done stop shows when it was attempted instead of its ETA
    assertEquals("09:35", text(done, R.id.eta_text));
  }

  @Test
  public void theEndWarehouseOffersDirectionsOnlyOnceEveryStopIsDone() {
    final OptimizedRoute unfinished = route("r1", true,
        warehouse("Depot", TODAY), warehouse("Depot", TODAY.plusHours(5)),
        waypoint("w1", "Alpha Market", TODAY.withTime(9, 30, 0, 0), DeliveryStatus.SUCCESSFUL),
        waypoint("w2", "Bravo Deli", TODAY.withTime(10, 15, 0, 0), null));
    final OptimizedRoute done = route("r1", true,
        warehouse("Depot", TODAY), warehouse("Depot", TODAY.plusHours(5)),
        waypoint("w1", "Alpha Market", TODAY.withTime(9, 30, 0, 0), DeliveryStatus.SUCCESSFUL),
        waypoint("w2", "Bravo Deli", TODAY.withTime(10, 15, 0, 0), DeliveryStatus.FAILED));

    assertEquals(View.GONE, bound(adapter(unfinished, true), 3).findViewById(R.id.directions_button).getVisibility());
    assertEquals(View.VISIBLE, bound(adapter(done, true), 3).findViewById(R.id.directions_button).getVisibility());
    assertEquals(View.GONE, bound(adapter(done, false), 3).findViewById(R.id.directions_button).getVisibility());
  }

  @Test
  public void withoutARouteTheListIsEmpty() {
    assertEquals(0, adapter(null, true).getItemCount());
  }
}
