/*
 * Keeps the current set of active errors, pushes the whole set to listeners whenever errors are
 * added or cleared, and relays routing warnings. Each notification is posted to the listener's own
 * Handler as a Runnable, so callbacks run on that Handler's thread rather than the caller's. The
 * same state is also recorded as an event on the EventQueue. Listeners and errors live in
 * concurrent sets, so calls from different threads may interleave.
 */
package io.foxtrot.android.sdk.state;

import io.foxtrot.android.sdk.events.EventQueue;
import io.foxtrot.android.sdk.events.factory.EventFactory;
import io.foxtrot.android.sdk.logging.Logger;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.google.guava.base.MoreObjects;
import io.foxtrot.deps.google.guava.base.Preconditions;
import io.foxtrot.deps.google.guava.collect.Iterables;
import io.foxtrot.deps.google.guava.collect.Sets;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public class ErrorStateDispatcher implements ErrorStateController {
    private final Set<ErrorStateListener> listeners;
    /**
     * Holds every error added by addErrors and not since removed by clearErrors; adding an error
     * that is already present leaves one copy.
     */
    private final Set<ErrorState> errors;
    private final EventQueue eventBus;
    private final EventFactory eventFactory;
    private final Logger logger;

    private ErrorStateDispatcher(final Logger logger, final EventQueue eventBus,
                                 final EventFactory eventFactory) {
        this.listeners = Sets.newConcurrentHashSet();
        this.errors = Sets.newConcurrentHashSet();
        this.logger = logger;
        this.eventBus = eventBus;
        this.eventFactory = eventFactory;
    }

    public static ErrorStateController create(final Logger logger, final EventQueue eventBus,
                                              final EventFactory eventFactory) {
        return new ErrorStateDispatcher(logger, eventBus, eventFactory);
    }

    private void notifyErrorListeners(final Set<ErrorStateListener> listeners) {
        final EnumSet<ErrorState> errors;
        // EnumSet.copyOf on a plain collection throws IllegalArgumentException when the collection
        // is empty, so the empty case is built with noneOf instead.
        if (this.errors.isEmpty()) {
            errors = EnumSet.noneOf(ErrorState.class);
        } else {
            errors = EnumSet.copyOf(this.errors);
        }
        Stream.of(listeners)
            .forEach(listener -> {
                // All listeners share one snapshot, but ErrorsNotifier copies it again when it
                // runs; Handler.post returns false when the Handler's looper is exiting, and the
                // callback is then only logged.
                if (!listener.getHandler().post(new ErrorsNotifier(listener, errors))) {
                    logger.error("Failed to post onErrors() callback to Handler");
                }
            });
        // Recorded once per call, including the single-listener replay from addListener.
        eventBus.add(eventFactory.errorStateListenerOnErrors(EnumSet.copyOf(errors)));
    }

    @Override
    public void clearErrors(final EnumSet<ErrorState> erroredState) {
        // Listeners are notified even when nothing was removed: clearing LOGIN_REQUIRED while only
        // LOCATION_SERVICE_OFFLINE is active still reports {LOCATION_SERVICE_OFFLINE}.
        errors.removeAll(erroredState);
        notifyErrorListeners(listeners);
    }

    @Override
    public void addListener(final ErrorStateListener listener) {
        // A listener whose getHandler returns null is rejected before it is stored.
        Preconditions.checkNotNull(listener.getHandler(), "handler cannot be null");
        listeners.add(listener);
        // Only the newly added listener is replayed the current errors; with no errors active it
        // hears nothing until the next change.
        if (!errors.isEmpty()) {
            notifyErrorListeners(Collections.singleton(listener));
        }
    }

    @Override
    public void removeListener(final ErrorStateListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void publishWarning(final FoxtrotRoutingWarning warningState) {
        Stream.of(listeners)
            .forEach(listener -> {
                if (!listener.getHandler().post(new RoutingWarningNotifier(listener, warningState))) {
                    logger.error("Failed to post onWarnings() callback to Handler");
                }
            });
        eventBus.add(eventFactory.errorStateListenerOnWarning(warningState));
    }

    @Override
    public void addErrors(final EnumSet<ErrorState> erroredState) {
        errors.addAll(erroredState);
        notifyErrorListeners(listeners);
    }
}
