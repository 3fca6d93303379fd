/*
 * Info window adapter for the route map that keeps the default window frame and supplies only the
 * contents. The marker's z-index, truncated to an int, picks an entry in the activity's
 * waypointViews.
 */
package io.foxtrot.foxtrot.route;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public final class WaypointMarkerInfoListener implements GoogleMap.InfoWindowAdapter {
    public final WaypointListActivity activity;

    public WaypointMarkerInfoListener(final WaypointListActivity activity) {
        this.activity = activity;
    }

    public final View getInfoContents(final Marker marker) {
        // The marker's z-index serves as the list index, so a z-index of 2.0 shows waypointViews
        // entry 2.
        int index = (int) marker.getZIndex();
        return this.activity.waypointViews.get(index).getView();
    }

    public final View getInfoWindow(final Marker marker) {
        // Returning null here makes the map draw its default frame and call getInfoContents for
        // the body.
        return null;
    }
}
