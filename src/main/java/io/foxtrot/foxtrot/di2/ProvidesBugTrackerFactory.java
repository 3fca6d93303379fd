/*
 * Supplies the default bug tracker held by `Bugs` instead of constructing one.
 */
package io.foxtrot.foxtrot.di2;

import javax.inject.Provider;

import io.foxtrot.foxtrot.bugtracker.BugTracker;
import io.foxtrot.foxtrot.bugtracker.Bugs;

import java.util.Objects;

public final class ProvidesBugTrackerFactory implements Provider {
    private final EmptyModule component;

    public ProvidesBugTrackerFactory(EmptyModule component) {
        this.component = component;
    }

    @Override
    public Object get() {
        BugTracker bugTracker = Bugs.getDefaultTracker();
        // Throws `NullPointerException` at injection time if no default tracker is set, because
        // the binding does not allow null.
        Objects.requireNonNull(bugTracker, "Cannot return null from a non-@Nullable @Provides method");
        return bugTracker;
    }
}
