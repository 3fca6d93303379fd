package io.foxtrot.foxtrot.route;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

class WaypointMapCallback implements GoogleMap.b_2 {

    final GoogleMap map;
    final LatLng location;

    WaypointMapCallback(StopDetailActivity activity, GoogleMap map, LatLng location) {
        this.map = map;
        this.location = location;
    }

    @Override
    public void c() {
        final int zoomLevel = 16;
        map.e(
                CameraUpdateFactory.newLatLngZoom(location, zoomLevel));
    }
}
