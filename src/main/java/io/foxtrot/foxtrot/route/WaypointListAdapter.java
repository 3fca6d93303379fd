/*
 * RecyclerView adapter that lays out a route with the starting warehouse at position 0, its n
 * waypoints at positions 1 to n, and the ending warehouse at n+1. setRoute swaps in a route's
 * warehouses and waypoints and redraws the whole list, and a null route empties it. Waypoint rows
 * are bound with their stop number, whether they are the current stop, and click listeners that
 * call back into the host activity. The end row shows a directions button only when every
 * waypoint's latest attempt has a completed status and the adapter is enabled.
 */
package io.foxtrot.foxtrot.route;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.shared.util.AppBootstrap;

import io.foxtrot.common.core.models.route.OptimizedDeliveryAttempt;
import io.foxtrot.common.core.models.route.OptimizedRoute;
import io.foxtrot.common.core.models.route.OptimizedWarehouse;
import io.foxtrot.common.core.models.route.OptimizedWaypoint;
import io.foxtrot.foxtrot.R;
import io.foxtrot.foxtrot.delivery.DeliveryUtils;
import io.foxtrot.foxtrot.delivery.WaypointUtils;
import io.foxtrot.foxtrot.holders.WarehouseViewHolder;
import io.foxtrot.foxtrot.holders.WaypointItemViewHolder;
import io.foxtrot.foxtrot.views.WaypointViewHolder;

import java.util.Collections;
import java.util.List;

public class WaypointListAdapter extends RecyclerView.Adapter {

    private List<OptimizedWaypoint> waypoints;
    final WaypointListCallbacks host;
    /**
     * Package-visible because the warehouse click listeners read it at click time.
     */
    OptimizedWarehouse endWarehouse;
    private OptimizedWarehouse startWarehouse = null;
    private final boolean enabled;
    private final boolean compact;

    /**
     * The warehouse argument is not stored, so both warehouses stay null until setRoute runs.
     * Waypoint rows read startWarehouse's location when they bind.
     */
    public WaypointListAdapter(OptimizedWarehouse warehouse, List<OptimizedWaypoint> waypoints, @NonNull WaypointListCallbacks host, boolean enabled, boolean compact) {
        this.waypoints = waypoints;
        this.host = host;
        this.enabled = enabled;
        this.compact = compact;
    }

    // Position 0 is the start warehouse, waypoints begin at position 1
    private boolean isCurrentStop(int position) {
        boolean waypointEnrouteAndNoCompletedDeliveries = false;
        if (position == 0) {
            return false;
        } else if (position == 1) {
            // The first waypoint has no predecessor, so its own incomplete delivery alone decides
            // whether it is current.
            return WaypointUtils.hasIncompleteDelivery(waypoints.get(0));
        } else {
            // Callers pass positions 1 to n, because n+1 would index past the list.
            OptimizedWaypoint waypoint = waypoints.get(position - 1);

            // A later stop is current only when the stop before it has no incomplete delivery, and
            // it either has no attempt yet or still has an incomplete delivery. Example: stops 1
            // and 2 are attempted with nothing incomplete and stop 3 has no attempt, so position 3
            // is true and position 2 is false.
            if (WaypointUtils.hasIncompleteDelivery(waypoints.get(position - 2))) {
                waypointEnrouteAndNoCompletedDeliveries = false;
            } else if (WaypointUtils.getLatestAttempt(waypoint).isPresent() && !WaypointUtils.hasIncompleteDelivery(waypoint)) {
                waypointEnrouteAndNoCompletedDeliveries = false;
            } else {
                waypointEnrouteAndNoCompletedDeliveries = true;
            }
            return waypointEnrouteAndNoCompletedDeliveries;
        }
    }

    /**
     * Returns the first current position scanning from 1. With 5 waypoints and none current the
     * result is 7, one past the last row (end warehouse at 6).
     */
    public int findCurrentPosition() {
        for (int i = 1; i < waypoints.size() + 1; i++) {
            if (isCurrentStop(i)) {
                return i;
            }
        }
        // If no current stop found return the item count
        return waypoints.size() + 2;
    }

    /**
     * indexOf matches by equals, and a waypoint not in the list gives -1 and false. Index 0 is
     * checked as position 1.
     */
    public boolean isCurrentWaypoint(OptimizedWaypoint waypoint) {
        int index = waypoints.indexOf(waypoint);
        if (index >= 0) {
            // need to map from index in waypoints to position in rv list
            return isCurrentStop(index + 1);
        }
        return false;
    }

    /**
     * Replaces all three parts together. A null route yields null warehouses and an empty list,
     * which makes getItemCount 0, so no row binds against the null warehouses.
     */
    public void setRoute(@Nullable OptimizedRoute route) {
        List<OptimizedWaypoint> waypoints;
        OptimizedWarehouse startWarehouse;
        OptimizedWarehouse endWarehouse;
        if (route != null) {
            startWarehouse = route.getStartingWarehouse();
            endWarehouse = route.getEndingWarehouse();
            waypoints = route.getWaypoints();
        } else {
            startWarehouse = null;
            endWarehouse = null;
            waypoints = Collections.emptyList();
        }
        setItems(startWarehouse, endWarehouse, waypoints);
    }

    private void setItems(OptimizedWarehouse startWarehouse, OptimizedWarehouse endWarehouse, List<OptimizedWaypoint> waypoints) {
        this.startWarehouse = startWarehouse;
        this.endWarehouse = endWarehouse;
        this.waypoints = waypoints;
        // Every row is rebound because a change to any waypoint can move the current stop or
        // change the end row's directions button.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows, not two warehouse rows. Otherwise n waypoints give
        // n+2 rows, so 3 waypoints give 5.
        int numWaypoints = waypoints == null || waypoints.size() == 0 ? 0 : waypoints.size();
        return numWaypoints == 0 ? 0 : numWaypoints + 2;
    }

    @Override
    public int getItemViewType(int i) {
        // Type 0 is a waypoint row and type 1 a warehouse row. With 3 waypoints, positions 1 to 3
        // give 0 and positions 0 and 4 give 1.
        return i > 0 && i <= waypoints.size() ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        WaypointViewHolder waypointViewHolder = (WaypointViewHolder) holder;
        if (waypointViewHolder.getItemViewType() == 0) {
            WaypointItemViewHolder wph = (WaypointItemViewHolder) waypointViewHolder;
            // Adapter position i maps to waypoint index i - 1 because of the start row.
            final OptimizedWaypoint waypoint = waypoints.get(i - 1);
            // A waypoint counts as the origin when it has no location, equals
            // WaypointUtils.originLocation, or sits at the starting warehouse's location. The null
            // check short-circuits before equals is called.
            boolean originLocation = waypoint.getLocation() == null || waypoint.getLocation().equals(WaypointUtils.originLocation) || AppBootstrap.isSameLocation(waypoint.getLocation(), startWarehouse.getLocation());
            wph.bind(waypoint, i, isCurrentStop(i), originLocation);
            // New listeners are made on each bind so they capture the waypoint now shown at this
            // recycled position.
            wph.setItemClickListener(new WaypointClickListener(this, waypoint));
            waypointViewHolder.setDirectionsClickListener(new WaypointActionListener(this, waypoint));
        } else {
            WarehouseViewHolder warehouseHolder = (WarehouseViewHolder) waypointViewHolder;
            if (i == 0) {
                warehouseHolder.bindWarehouse(startWarehouse);
                warehouseHolder.showAsStart();
            } else {
                warehouseHolder.bindWarehouse(endWarehouse);
                warehouseHolder.showAsEnd();
                waypointViewHolder.setItemClickListener(new WarehouseClickListener(this));
                // Stays true only if every waypoint has a latest attempt with a completed status.
                // The loop breaks at the first waypoint without one.
                boolean routeComplete = true;

                for (OptimizedWaypoint waypoint : this.waypoints) {
                    if (WaypointUtils.getLatestAttempt(waypoint).isPresent() &&
                            DeliveryUtils.isCompletedStatus(((OptimizedDeliveryAttempt) WaypointUtils.getLatestAttempt(waypoint).get()).getStatus())) {
                        continue;
                    }
                    routeComplete = false;
                    break;
                }

                // Directions appear only on an enabled adapter with a complete route, and only
                // then is the warehouse directions listener attached.
                if (routeComplete && enabled) {
                    warehouseHolder.showDirectionsButton();
                    waypointViewHolder.setDirectionsClickListener(new WarehouseActionListener(this));
                } else {
                    warehouseHolder.hideDirectionsButton();
                }

            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Both row types inflate the same layout. The view type picks which holder wraps it, and
        // onBindViewHolder casts according to that type.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.waypoint_item_layout, viewGroup, false);
        return i == 0 ? new WaypointItemViewHolder(view, enabled, compact) : new WarehouseViewHolder(view, enabled);
    }

    /**
     * Declares no methods; the click listeners cast the host to WaypointListActivity to reach its
     * handlers.
     */
    public interface WaypointListCallbacks {
    }
}
