/*
 * Cancel listener for the optional update dialog. It sets the logger user id to a note that
 * carries the version string passed to showOptionalUpdate.
 */
package io.foxtrot.foxtrot.di;

import android.content.DialogInterface;


import io.foxtrot.foxtrot.analytics.LoggerProvider;

class CancelClickListener implements DialogInterface.OnCancelListener {
    final AppUpdateChecker checker;
    final String versionName;

    CancelClickListener(AppUpdateChecker appUpdateChecker, String str) {
        this.checker = appUpdateChecker;
        this.versionName = str;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Also runs after NegativeClickListener calls cancel(), so on a negative press its text is
        // the last user id set.
        LoggerProvider.getLogger(this.checker.context).setUserId(new StringBuilder("update version pressed - ").append(this.versionName).toString());
    }
}
