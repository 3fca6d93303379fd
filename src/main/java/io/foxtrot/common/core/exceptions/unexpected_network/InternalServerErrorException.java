/*
 * Differs from the other UnexpectedNetworkException subclasses only in its type, since each of its
 * constructors just passes message and cause to the superclass.
 */
package io.foxtrot.common.core.exceptions.unexpected_network;

public class InternalServerErrorException extends UnexpectedNetworkException {
    public InternalServerErrorException() { }

    public InternalServerErrorException(String message) {
        super(message);
    }

    public InternalServerErrorException(Throwable cause) {
        super(cause);
    }

    public InternalServerErrorException(String message, Throwable cause) {
        super(message, cause);
    }
}
