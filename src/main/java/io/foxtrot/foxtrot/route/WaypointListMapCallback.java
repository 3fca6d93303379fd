/*
 * Passes a click on a map marker's info window to WaypointListActivity.onWaypointMarkerClicked,
 * together with the first value of the marker's tag.
 */
package io.foxtrot.foxtrot.route;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import io.foxtrot.foxtrot.pair.StringIntPair;

public final class WaypointListMapCallback implements GoogleMap.OnInfoWindowClickListener {

    public final WaypointListActivity activity;

    public WaypointListMapCallback(final WaypointListActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onInfoWindowClick(final Marker marker) {
        // A marker whose info window can be clicked needs a StringIntPair tag, or the cast or the
        // call fails.
        this.activity.onWaypointMarkerClicked(((StringIntPair) marker.getTag()).getFirst());
    }
}
