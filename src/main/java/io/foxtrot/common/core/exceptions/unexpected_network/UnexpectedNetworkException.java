/*
 * Common superclass of the seven exceptions declared alongside it, so one catch of this type also
 * handles BadRequestException, ConflictException and the rest; it extends NetworkException and
 * adds nothing but forwarding constructors.
 */
package io.foxtrot.common.core.exceptions.unexpected_network;

import io.foxtrot.common.core.exceptions.NetworkException;

public class UnexpectedNetworkException extends NetworkException {
    public UnexpectedNetworkException() { }

    public UnexpectedNetworkException(String message) {
        super(message);
    }

    public UnexpectedNetworkException(Throwable cause) {
        super(cause);
    }

    public UnexpectedNetworkException(String message, Throwable cause) {
        super(message, cause);
    }
}
