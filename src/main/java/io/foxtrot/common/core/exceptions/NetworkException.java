/*
 * Unchecked FoxtrotException for network failures and the parent of
 * ClientUpgradeRequiredException. Its constructors pass straight through to FoxtrotException.
 */
package io.foxtrot.common.core.exceptions;

public class NetworkException extends FoxtrotException {
    public NetworkException() {}
    
    public NetworkException(final String message) {
        super(message);
    }
    
    public NetworkException(final Throwable throwable) {
        super(throwable);
    }
    
    public NetworkException(final String message, final Throwable throwable) {
        super(message, throwable);
    }
}
