/*
 * Opens RouteAccountingActivity from the cash container screen and copies every extra of the
 * current activity's launching intent onto the new intent.
 */
package io.foxtrot.foxtrot.accounting;

import android.content.Intent;
import android.view.View;

public final class OpenRouteAccountingClickListener implements View.OnClickListener {
    public final CashContainerActivity activity;

    public OpenRouteAccountingClickListener(CashContainerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        final Intent intent = new Intent(activity, RouteAccountingActivity.class);
        intent.putExtras(activity.getIntent().getExtras());
        activity.startActivity(intent);
    }
}
