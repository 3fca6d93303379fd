/*
 * Carries no state of its own; its constructors only forward message and cause to
 * UnexpectedNetworkException, so it differs from its siblings purely by type.
 */
package io.foxtrot.common.core.exceptions.unexpected_network;

public class BadRequestException extends UnexpectedNetworkException {
    public BadRequestException() { }

    public BadRequestException(String message) {
        super(message);
    }

    public BadRequestException(Throwable cause) {
        super(cause);
    }

    public BadRequestException(String message, Throwable cause) {
        super(message, cause);
    }
}
