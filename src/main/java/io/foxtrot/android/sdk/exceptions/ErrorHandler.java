/*
 * Callback for throwables that ExceptionRouter's typed branches don't match.
 */
package io.foxtrot.android.sdk.exceptions;

public interface ErrorHandler {
    void handle(Throwable throwable);
}
