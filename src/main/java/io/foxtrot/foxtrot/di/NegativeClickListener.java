package io.foxtrot.foxtrot.di;

import android.content.DialogInterface;

import b.a.a.a.a_2;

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
        LoggerProvider.getLogger(this.checker.context).setUserId(a_2.k("update version canceled - ").append(this.versionName).toString());
        dialogInterface.cancel();
    }
}
