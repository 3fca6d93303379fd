/*
 * Unchecked exception signalling that the client needs upgrading. As a NetworkException, it is
 * also caught by handlers for NetworkException or FoxtrotException.
 */
package io.foxtrot.common.core.exceptions;

public class ClientUpgradeRequiredException extends NetworkException {
    public ClientUpgradeRequiredException() {}
    
    public ClientUpgradeRequiredException(final String message) {
        super(message);
    }
    
    public ClientUpgradeRequiredException(final Throwable throwable) {
        super(throwable);
    }
    
    public ClientUpgradeRequiredException(final String message, final Throwable throwable) {
        super(message, throwable);
    }
}
