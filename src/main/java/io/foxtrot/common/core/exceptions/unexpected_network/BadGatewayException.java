/*
 * Adds no fields or logic: each of the four constructors hands its message and cause unchanged to
 * UnexpectedNetworkException, so callers can catch it by type.
 */
package io.foxtrot.common.core.exceptions.unexpected_network;

public class BadGatewayException extends UnexpectedNetworkException {
    public BadGatewayException() { }

    public BadGatewayException(String message) {
        super(message);
    }

    public BadGatewayException(Throwable cause) {
        super(cause);
    }

    public BadGatewayException(String message, Throwable cause) {
        super(message, cause);
    }
}
