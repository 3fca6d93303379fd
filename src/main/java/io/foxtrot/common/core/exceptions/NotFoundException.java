/*
 * Unchecked FoxtrotException for something not found, with the inherited property map and logged
 * flag. Its constructors mirror FoxtrotException's.
 */
package io.foxtrot.common.core.exceptions;

public class NotFoundException extends FoxtrotException {
    public NotFoundException() {}
    
    public NotFoundException(final String message) {
        super(message);
    }
    
    public NotFoundException(final Throwable throwable) {
        super(throwable);
    }
    
    public NotFoundException(final String message, final Throwable throwable) {
        super(message, throwable);
    }
}
