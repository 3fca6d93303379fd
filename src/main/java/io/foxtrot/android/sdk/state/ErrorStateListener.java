/*
 * Callback base for error and warning notifications: subclasses supply the Handler that callbacks
 * are posted to and override only the callbacks they need, since all three default to no-ops.
 */
package io.foxtrot.android.sdk.state;

import android.os.Handler;

import androidx.annotation.Keep;

import java.util.EnumSet;

@Keep
public abstract class ErrorStateListener {

    public abstract Handler getHandler();

    public void onWarning(final FoxtrotRoutingWarning warning) {
    }

    public void onErrors(final EnumSet<ErrorState> errors) {
    }

    /**
     * Use {@link #onWarning(FoxtrotRoutingWarning)} instead
     */
    @Deprecated
    public void onWarnings(final EnumSet<WarningState> warnings) {
    }
}
