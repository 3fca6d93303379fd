/*
 * Lazily creates and caches a process-wide Logger in an AtomicReference. The only value ever
 * stored is a NoOpLogger, so every logger returned here is a NoOpLogger.
 */
package io.foxtrot.foxtrot.analytics;

import android.content.Context;

import com.google.common.base.Optional;

import java.util.concurrent.atomic.AtomicReference;

public class LoggerProvider {
    private static AtomicReference<Optional<Logger>> instance = new AtomicReference<>(Optional.absent());

    public static Logger getLogger(Context context) {
        if (!instance.get().isPresent()) {
            instance.set(Optional.of(new NoOpLogger()));
        }
        return instance.get().get();
    }
}
