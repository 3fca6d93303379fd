/*
 * Fixed set of SDK error conditions, each carrying a string identical to its constant name, which
 * both getTypeName and the deprecated getError return.
 */
package io.foxtrot.android.sdk.state;

public enum ErrorState implements FoxtrotErrorType {
    LOCATION_SERVICE_OFFLINE("LOCATION_SERVICE_OFFLINE"),
    LOGIN_REQUIRED("LOGIN_REQUIRED"),
    CLIENT_UPDATE_REQUIRED("CLIENT_UPDATE_REQUIRED"),;

    private final String error;

    ErrorState(final String error) {
        this.error = error;
    }

    /**
     * Use {@link #getTypeName()} instead
     */
    @Deprecated
    public String getError() {
        return error;
    }

    @Override
    public String getTypeName() {
        return error;
    }
}
