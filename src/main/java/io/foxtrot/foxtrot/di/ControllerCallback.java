/*
 * Bridges a LogoutController completion to a SessionManager.LogoutListener by calling onLogout
 * once logout finishes.
 */
package io.foxtrot.foxtrot.di;

public final class ControllerCallback implements LogoutController.LogoutRequest {
    public final SessionManager.LogoutListener listener;

    @Override
    public final void onLogoutFinished() {
        this.listener.onLogout();
    }

    public ControllerCallback(SessionManager.LogoutListener logoutListener) {
        this.listener = logoutListener;
    }
}
