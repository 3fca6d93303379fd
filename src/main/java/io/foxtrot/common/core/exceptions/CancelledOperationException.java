/*
 * Unchecked FoxtrotException for a cancelled operation, with the parent's property map and logged
 * flag. Its four constructors match the parent's.
 */
package io.foxtrot.common.core.exceptions;

public class CancelledOperationException extends FoxtrotException {
    public CancelledOperationException() {}

    public CancelledOperationException(final Throwable throwable) {
        super(throwable);
    }

    public CancelledOperationException(final String message) {
        super(message);
    }

    public CancelledOperationException(final String message, final Throwable throwable) {
        super(message, throwable);
    }
}
