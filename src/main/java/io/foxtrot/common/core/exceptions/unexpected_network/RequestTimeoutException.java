/*
 * Holds nothing beyond the superclass state; all four constructors delegate directly to
 * UnexpectedNetworkException, so catching it by type is its whole purpose.
 */
package io.foxtrot.common.core.exceptions.unexpected_network;

public class RequestTimeoutException extends UnexpectedNetworkException {
    public RequestTimeoutException() { }

    public RequestTimeoutException(String message) {
        super(message);
    }

    public RequestTimeoutException(Throwable cause) {
        super(cause);
    }

    public RequestTimeoutException(String message, Throwable cause) {
        super(message, cause);
    }
}
