/*
 * Dialog button handler that marks the terms as accepted in the list activity's SdkPreferences. It
 * ignores which button was pressed, so any button it is attached to counts as acceptance.
 */
package io.foxtrot.foxtrot.route;

import android.content.DialogInterface;

class ConfirmRefreshListener implements DialogInterface.OnClickListener {

    final WaypointListActivity activity;

    ConfirmRefreshListener(WaypointListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        this.activity.sessionProvider.setAcceptedTerms(true);
    }
}
