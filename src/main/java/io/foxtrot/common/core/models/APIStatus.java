/*
 * Three statuses, each paired with a lowercase string that getStatus returns, unlike name(), which
 * gives the uppercase constant.
 */
package io.foxtrot.common.core.models;

public enum APIStatus {
    SUCCESS("success"),
    ERROR("error"),
    PENDING("pending");

    private final String status;

    APIStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return this.status;
    }
}
