/*
 * Keeps a set of sync listeners. On each upload completion it posts a callback to every listener's
 * own Handler instead of calling the listener directly.
 */
package io.foxtrot.android.sdk.route.snapshot;

import io.foxtrot.android.sdk.logging.Logger;
import io.foxtrot.deps.annimon.stream.Stream;
import io.foxtrot.deps.google.guava.collect.Iterables;
import io.foxtrot.deps.google.guava.collect.Sets;

import java.util.Set;

/**
 * Delivers upload completion notifications to all registered
 * {@link RouteSnapshotSyncListener}s.
 */
public class RouteSnapshotSyncNotifier implements RouteSnapshotSyncRegistry {
    private final Logger logger;
    /**
     * A concurrent set, so listeners can be added or removed while a notification iterates, and
     * adding the same listener twice keeps one entry.
     */
    private final Set<RouteSnapshotSyncListener> listeners = Sets.newConcurrentHashSet();

    private RouteSnapshotSyncNotifier(Logger logger) {
        this.logger = logger;
    }

    public static RouteSnapshotSyncNotifier create(Logger logger) {
        return new RouteSnapshotSyncNotifier(logger);
    }

    @Override
    public void notifyUploadComplete(final RouteSnapshot snapshot) {
        Stream.of(listeners)
                .forEach(listener -> {
                    // post returns false when the Handler cannot take the message. That listener
                    // is then skipped and the failure is only logged.
                    boolean posted = listener.getHandler()
                            .post(new UploadCompleteRunnable(listener, snapshot));

                    if (!posted) {
                        logger.error("Failed to post onUploadComplete() to Handler");
                    }
                });
    }

    @Override
    public void addListener(RouteSnapshotSyncListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(RouteSnapshotSyncListener listener) {
        listeners.remove(listener);
    }
}
