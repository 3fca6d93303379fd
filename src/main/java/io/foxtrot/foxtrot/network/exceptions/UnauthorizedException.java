/*
 * Checked exception whose constructors pass any given message and cause unchanged to Exception.
 */
package io.foxtrot.foxtrot.network.exceptions;

public class UnauthorizedException extends Exception {
  public UnauthorizedException() {
  }

  public UnauthorizedException(String message) {
    super(message);
  }

  public UnauthorizedException(String message, Throwable cause) {
    super(message, cause);
  }

  public UnauthorizedException(Throwable cause) {
    super(cause);
  }
}
