/*
 * Adds no behavior to UnexpectedNetworkException; each constructor forwards its message and cause
 * unchanged, giving callers one more specific type to catch.
 */
package io.foxtrot.common.core.exceptions.unexpected_network;

public class ServiceUnavailableException extends UnexpectedNetworkException {
    public ServiceUnavailableException() { }

    public ServiceUnavailableException(String message) {
        super(message);
    }

    public ServiceUnavailableException(Throwable cause) {
        super(cause);
    }

    public ServiceUnavailableException(String message, Throwable cause) {
        super(message, cause);
    }
}
