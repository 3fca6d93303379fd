package io.foxtrot.foxtrot.route;

import android.view.View;

import com.google.android.gms.maps.c_2;
import com.google.android.gms.maps.model.f_2;

public final class WaypointMarkerInfoListener implements c_2.c_3 {
    public final WaypointListActivity activity;

    public WaypointMarkerInfoListener(final WaypointListActivity activity) {
        this.activity = activity;
    }

    public final View a(final f_2 marker) {
        int index = (int) marker.h();
        return this.activity.waypointViews.get(index).getView();
    }

    public final View b(final f_2 marker) {
        return null;
    }
}
