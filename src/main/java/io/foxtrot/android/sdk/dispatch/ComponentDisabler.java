/*
 * Disables one Android component through PackageManager and fits the Consumer interface, so it can
 * be passed to a stream forEach; HibernationConfigApplier uses it to turn off the battery metric
 * receiver.
 */
package io.foxtrot.android.sdk.dispatch;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import io.foxtrot.deps.annimon.stream.function.Consumer;

public final class ComponentDisabler implements Consumer<ComponentName> {
    public final PackageManager packageManager;

    public ComponentDisabler(final PackageManager packageManager) {
        this.packageManager = packageManager;
    }

    @Override
    public void accept(final ComponentName component) {
        // DONT_KILL_APP changes the component state without killing the running app process.
        packageManager.setComponentEnabledSetting(
            component,
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP
        );
    }
}
