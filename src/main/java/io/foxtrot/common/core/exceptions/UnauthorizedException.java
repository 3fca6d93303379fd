/*
 * Unchecked FoxtrotException for authorization failures, with the inherited property map and
 * logged flag. Each constructor forwards to the matching parent constructor.
 */
package io.foxtrot.common.core.exceptions;

public class UnauthorizedException extends FoxtrotException {
    public UnauthorizedException() {}
    
    public UnauthorizedException(final String message) {
        super(message);
    }
    
    public UnauthorizedException(final Throwable throwable) {
        super(throwable);
    }
    
    public UnauthorizedException(final String message, final Throwable throwable) {
        super(message, throwable);
    }
}
