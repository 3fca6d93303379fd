/*
 * A type-only subclass of UnexpectedNetworkException: all four constructors pass their arguments
 * straight up and add nothing beyond a distinct catchable type.
 */
package io.foxtrot.common.core.exceptions.unexpected_network;

public class ConflictException extends UnexpectedNetworkException {
    public ConflictException() { }

    public ConflictException(String message) {
        super(message);
    }

    public ConflictException(Throwable cause) {
        super(cause);
    }

    public ConflictException(String message, Throwable cause) {
        super(message, cause);
    }
}
