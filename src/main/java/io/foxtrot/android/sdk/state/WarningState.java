/*
 * Warning types carried by FoxtrotRoutingWarning; each constant's string equals its name, and
 * getWarningType returns the same value as getWarning.
 */
package io.foxtrot.android.sdk.state;

import androidx.annotation.Keep;

@Keep
public enum WarningState implements FoxtrotWarningType {
    NETWORK_OFFLINE("NETWORK_OFFLINE"),
    BAD_ROUTE_ID("BAD_ROUTE_ID"),
    BAD_WAYPOINT_ID("BAD_WAYPOINT_ID"),
    BAD_DELIVERY_ID("BAD_DELIVERY_ID"),
    MISSING_ATTEMPT("MISSING_ATTEMPT"),
    BAD_QUANTITY("BAD_QUANTITY"),;

    private final String warning;

    WarningState(final String warning) {
        this.warning = warning;
    }

    public String getWarning() {
        return warning;
    }

    @Override
    public String getWarningType() {
        return getWarning();
    }
}
