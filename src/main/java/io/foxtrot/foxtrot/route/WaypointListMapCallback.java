package io.foxtrot.foxtrot.route;

import com.google.android.gms.maps.GoogleMap;

public final class WaypointListMapCallback implements GoogleMap.a_2 {

    public final WaypointListActivity activity;

    public WaypointListMapCallback(final WaypointListActivity activity) {
        this.activity = activity;

    }
}
