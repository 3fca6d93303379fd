package io.foxtrot.foxtrot.di;

public final class ControllerCallback implements LogoutCoordinator.LogoutRequest {
    public final LogoutManager.LogoutListener listener;

    @Override
    public final void onRequestLogout(LogoutFinisher logoutFinisher) {
        this.listener.onUserRequestedLogout(logoutFinisher);
    }

    public ControllerCallback(LogoutManager.LogoutListener logoutListener) {
        this.listener = logoutListener;
    }
}
