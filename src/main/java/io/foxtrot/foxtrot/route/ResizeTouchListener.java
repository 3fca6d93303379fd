/*
 * Drag handler that changes the layout height of WaypointListActivity's listView on each move
 * event and asks for a new layout pass.
 */
package io.foxtrot.foxtrot.route;

import android.view.MotionEvent;
import android.view.View;

/**
 * Resizes the list view of the {@link WaypointListActivity} while the user drags,
 * keeping its height between a minimum and a maximum.
 */
class ResizeTouchListener implements View.OnTouchListener {

    final WaypointListActivity activity;
    final int minHeight;
    final int maxHeight;

    /**
     * The arguments come in the order maximum height, then minimum.
     */
    ResizeTouchListener(WaypointListActivity activity, int maxHeight, int minHeight) {
        this.activity = activity;
        this.maxHeight = maxHeight;
        this.minHeight = minHeight;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int listViewHeight = activity.listView.getLayoutParams().height;

            // getY is relative to the touched view and is added as a delta. With height 400, min
            // 200 and max 600, y=30 gives 430, while y=-250 gives 150, which is clamped to 200.
            int deltaY = (int) event.getY();
            int newHeight = listViewHeight + deltaY;
            newHeight = Math.max(newHeight, minHeight);
            newHeight = Math.min(newHeight, maxHeight);

            activity.listView.getLayoutParams().height = newHeight;
            activity.listView.requestLayout();
        }
        // Every event is consumed, which keeps the move events coming to this listener.
        return true;
    }
}
