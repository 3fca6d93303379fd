package io.foxtrot.foxtrot.route;

import android.app.Activity;

import io.foxtrot.foxtrot.route_analysis.activities.RouteAnalysisListActivity;

/**
 * The screens that the main menu of the {@link WaypointListActivity} drawer leads to.
 */
public enum NavigationState {
    /** The list of all analysed routes. */
    ALL(RouteAnalysisListActivity.class);

    final Class<? extends Activity> screen;

    NavigationState(Class<? extends Activity> screen) {
        this.screen = screen;
    }
}
