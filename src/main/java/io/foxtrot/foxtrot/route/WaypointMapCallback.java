/*
 * Once the map has finished loading, moves the camera without animation to the stored location at
 * a fixed zoom.
 */
package io.foxtrot.foxtrot.route;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

class WaypointMapCallback implements GoogleMap.OnMapLoadedCallback {

    final GoogleMap map;
    final LatLng location;

    WaypointMapCallback(StopDetailActivity activity, GoogleMap map, LatLng location) {
        this.map = map;
        this.location = location;
    }

    @Override
    public void onMapLoaded() {
        // Zoom 16 on the Google Maps scale frames a few streets around the point.
        final int zoomLevel = 16;
        map.moveCamera(
                CameraUpdateFactory.newLatLngZoom(location, zoomLevel));
    }
}
