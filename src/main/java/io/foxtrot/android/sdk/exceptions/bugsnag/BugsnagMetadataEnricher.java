/*
 * Adds SDK info, the stored userDc value and device info to a Bugsnag error through BugsnagUtil;
 * BugsnagBeforeNotify calls it before each report is sent.
 */
package io.foxtrot.android.sdk.exceptions.bugsnag;

import android.content.Context;

import com.bugsnag.android.BugsnagUtil;
import com.bugsnag.android.Configuration;

public class BugsnagMetadataEnricher {
    private final String userDc;

    public BugsnagMetadataEnricher(final String userDc) {
        this.userDc = userDc;
    }

    public boolean enrich(final Context context, final Configuration configuration, final com.bugsnag.android.Error error) {
        BugsnagUtil.setFoxtrotSDKInfoOnError(error, context, configuration);
        BugsnagUtil.setUserDcOnError(error, this.userDc);
        BugsnagUtil.setDeviceInfoOnError(context, error);
        // Always true, whatever the BugsnagUtil calls did.
        return true;
    }
}
