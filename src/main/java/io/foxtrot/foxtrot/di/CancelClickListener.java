package io.foxtrot.foxtrot.di;

import android.content.DialogInterface;

import b.a.a.a.a_2;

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
        LoggerProvider.getLogger(this.checker.context).setUserId(a_2.k("update version pressed - ").append(this.versionName).toString());
    }
}
