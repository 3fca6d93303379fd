/*
 * Checked exception carrying only a message; callers must catch or declare it.
 */
package io.foxtrot.common.core.exceptions;

public class LoginResumeException extends Exception {
    public LoginResumeException(String message) {
        super(message);
    }
}
