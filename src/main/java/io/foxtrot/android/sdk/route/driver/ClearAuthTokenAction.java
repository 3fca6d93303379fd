/*
 * Stateless Consumer that casts its argument to FlowDriver, sets the auth token to empty and saves
 * the row straight away. Callers use the shared INSTANCE.
 */
package io.foxtrot.android.sdk.route.driver;

import io.foxtrot.android.sdk.models.FlowDriver;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.function.Consumer;

public final class ClearAuthTokenAction implements Consumer {
    public static final ClearAuthTokenAction INSTANCE = new ClearAuthTokenAction();

    private ClearAuthTokenAction() {
    }


    public final void accept(Object obj) {
        ((FlowDriver) obj).setAuthToken(Optional.empty()).save();
    }
}
