/*
 * Forwards every constructor argument to UnexpectedNetworkException without change; its only
 * contribution is a separate type that a catch block can single out.
 */
package io.foxtrot.common.core.exceptions.unexpected_network;

public class GatewayTimeoutException extends UnexpectedNetworkException {
    public GatewayTimeoutException() { }

    public GatewayTimeoutException(String message) {
        super(message);
    }

    public GatewayTimeoutException(Throwable cause) {
        super(cause);
    }

    public GatewayTimeoutException(String message, Throwable cause) {
        super(message, cause);
    }
}
