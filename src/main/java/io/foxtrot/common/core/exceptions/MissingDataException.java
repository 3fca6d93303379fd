/*
 * Unchecked FoxtrotException for absent data. Its no-argument constructor gets the property map
 * and logged flag from FoxtrotException's default constructor.
 */
package io.foxtrot.common.core.exceptions;

public class MissingDataException extends FoxtrotException{
    public MissingDataException() {}
    
    public MissingDataException(final Throwable throwable) {
        super(throwable);
    }
    
    public MissingDataException(final String message) {
        super(message);
    }
    
    public MissingDataException(final String message, final Throwable throwable) {
        super(message, throwable);
    }
}
