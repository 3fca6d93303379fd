/*
 * RecyclerView that can be declared in XML through its two-argument constructor and lays out its
 * items in a vertical list.
 */
package io.foxtrot.foxtrot.route;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.foxtrot.foxtrot.R;

public class WaypointListView extends RecyclerView {

    public WaypointListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        ViewGroup.inflate(context, R.layout.waypoint_list_layout, null);
        // A LinearLayoutManager created with only a context scrolls vertically.
        setLayoutManager(new LinearLayoutManager(context));
    }
}
