/*
 * Supplies a HandlerThreadWrapper whose thread is named "background-handler-thread" on each get()
 * call, once it has checked that a SchedulerHolder was given.
 */
package io.foxtrot.android.sdk;

import io.foxtrot.deps.dagger.internal.Factory;

import java.util.Objects;

public final class BackgroundHandlerFactory implements Factory {
    private final SchedulerHolder module;

    public BackgroundHandlerFactory(SchedulerHolder module2) {
        this.module = module2;
    }

    @Override
    public Object get() {
        SchedulerHolder module2 = this.module;
        // Throws NullPointerException when the factory was built without a module.
        Objects.requireNonNull(module2);
        return HandlerThreadWrapper.create("background-handler-thread");
    }
}
