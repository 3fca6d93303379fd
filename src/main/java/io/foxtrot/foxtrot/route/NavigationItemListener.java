/*
 * Handles drawer menu selections on the waypoint list. Refresh re-runs the route refresher and
 * hides the drawer indicator, main menu navigates to the ALL state, and logout clears the session.
 * The drawer closes after any selection, including ids with no case.
 */
package io.foxtrot.foxtrot.route;

import android.view.MenuItem;

import com.google.android.material.navigation.NavigationView;

import io.foxtrot.foxtrot.R;

public final class NavigationItemListener implements NavigationView.OnNavigationItemSelectedListener {
    public final WaypointListActivity activity;

    public NavigationItemListener(final WaypointListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onNavigationItemSelected(final MenuItem menuItem) {
        final WaypointListActivity waypointListActivity = this.activity;
        switch (menuItem.getItemId()) {
            case R.id.menu_refresh_route: {
                waypointListActivity.routeRefresher.refresh();
                // 8 is View.GONE; the indicator is hidden once a manual refresh has been
                // requested.
                waypointListActivity.drawer.setIndicatorVisibility(8);
                break;
            }
            case R.id.menu_main_menu: {
                waypointListActivity.navigator.navigate(waypointListActivity, NavigationState.ALL);
                break;
            }
            case R.id.menu_logout: {
                waypointListActivity.sessionManager.clearSession();
                break;
            }
        }
        waypointListActivity.drawer.close();
        // Returning true marks the item as handled for every id, even unmatched ones.
        return true;
    }
}
