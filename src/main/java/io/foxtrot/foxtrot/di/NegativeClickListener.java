/*
 * Negative-button handler for the optional update dialog. It logs a canceled note carrying the
 * version string, then cancels the dialog.
 */
package io.foxtrot.foxtrot.di;

import android.content.DialogInterface;


import io.foxtrot.foxtrot.analytics.LoggerProvider;

class NegativeClickListener implements DialogInterface.OnClickListener {
    final AppUpdateChecker checker;
    final String versionName;

    NegativeClickListener(AppUpdateChecker appUpdateChecker, String str) {
        this.checker = appUpdateChecker;
        this.versionName = str;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        LoggerProvider.getLogger(this.checker.context).setUserId(new StringBuilder("update version canceled - ").append(this.versionName).toString());
        // Uses cancel() rather than dismiss(), so the dialog's CancelClickListener runs as well.
        dialogInterface.cancel();
    }
}
