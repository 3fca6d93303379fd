/*
 * Contract for tracking active ErrorState values and routing warnings and for telling registered
 * ErrorStateListener instances about them.
 */
package io.foxtrot.android.sdk.state;

import java.util.EnumSet;

public interface ErrorStateController {
    void addListener(final ErrorStateListener listener);

    void removeListener(final ErrorStateListener listener);

    void publishWarning(final FoxtrotRoutingWarning warning);

    void addErrors(final EnumSet<ErrorState> errors);

    void clearErrors(final EnumSet<ErrorState> errorState);
}
