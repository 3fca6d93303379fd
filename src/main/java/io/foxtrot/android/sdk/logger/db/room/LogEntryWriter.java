/*
 * Implements LogStore on top of LogEntryDao. create builds a writer and subscribes it to a
 * ListenerHub, so each received Marker, read as a ConfigHolder, replaces the cache limits held in
 * an AtomicReference. append compresses the text, inserts a row and now and then trims the table
 * to the configured maximum. The read methods return counts, entries by sequence, or batches of
 * recent sequence numbers that callers then pass to fetchEntries.
 */
package io.foxtrot.android.sdk.logger.db.room;

import androidx.annotation.WorkerThread;

import app.shared.util.AppBootstrap;

import app.listeners.Listener;
import app.listeners.ListenerHub;

import io.foxtrot.android.sdk.logger.models.LogEntry;
import io.foxtrot.android.sdk.logger.models.VerbosityLevel;
import io.foxtrot.android.sdk.logging.store.CacheConfig;
import io.foxtrot.android.sdk.logging.store.LogStore;
import io.foxtrot.android.sdk.runtime.ConfigHolder;
import io.foxtrot.common.core.utils.Marker;
import io.foxtrot.deps.google.guava.collect.Iterators;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.joda.time.DateTime;

public class LogEntryWriter implements LogStore {

    private final LogEntryDao logDao;
    private final AtomicReference<CacheConfig> settings;
    /**
     * Counts appends since construction and decides when old entries are pruned.
     */
    private AtomicInteger writeCount = new AtomicInteger(0);

    public LogEntryWriter(LogEntryDao logEntryDao, CacheConfig config) {
        this.logDao = logEntryDao;
        this.settings = new AtomicReference<>(config);
    }

    static void setSettings(LogEntryWriter obj, CacheConfig value) {
        AppBootstrap.setReference(obj.settings, value);
    }

    public static LogEntryWriter create(LogEntryDao logDao,
                                        ListenerHub etsHub,
                                        CacheConfig initial) {
        LogEntryWriter w = new LogEntryWriter(logDao, initial);
        etsHub.addListener(new Listener() {
            @Override
            public void onValue(Marker marker) {
                LogEntryWriter.setSettings(w, LogEntryWriter.readSettings(marker));
            }
        });
        return w;
    }

    /**
     * Casts the marker to ConfigHolder, so any other Marker type throws ClassCastException; the
     * two config keys supply the entry cap and the pruning period.
     */
    public static CacheConfig readSettings(Marker marker) {
        Integer maxEntries =
                ((ConfigHolder) marker).getConfig().getInt("sdk.log.max_entries");
        Integer checkAndClearPeriod =
                ((ConfigHolder) marker).getConfig().getInt("sdk.log.check_and_clear_old_entries_period");
        CacheConfig.Builder newConfig = CacheConfig.builder();
        newConfig.setMaxEntries(maxEntries);
        newConfig.setCheckAndClearOldEntriesPeriod(checkAndClearPeriod);
        return  newConfig.build();
    }

    @Override
    public List<LogEntry> fetchEntries(List<Long> seqs) {
        // Copies into a new list because a List of RoomLogEntry cannot be assigned to a List of
        // LogEntry.
        return new ArrayList<>(logDao.getBySequenceNumbers(seqs));
    }

    @WorkerThread
    @Override
    public void append(DateTime ts, VerbosityLevel lvl, String v) {
        RoomLogEntry.Builder entryBuilder = new RoomLogEntry.Builder();
        entryBuilder.withTimestamp(ts);
        entryBuilder.withVerbosityLevel(lvl);
        // The row stores compressed bytes, not the text itself.
        entryBuilder.withLog(AppBootstrap.compress(v));
        RoomLogEntry entry = new RoomLogEntry(entryBuilder);
        logDao.insert(entry);
        // Prune old entries once every configured number of writes
        if (writeCount.getAndIncrement() %
                settings.get().getCheckAndClearOldEntriesPeriod() == 0) {
            // Pruning happens on the 1st, 11th, 21st append and so on when the period is 10,
            // because getAndIncrement returns the count from before this write, starting at 0.
            logDao.deleteOld(settings.get().getMaxEntries());
        }
    }

    @Override
    public long count(VerbosityLevel lvl) {
        return logDao.countAtLeast(lvl.get());
    }

    @Override
    public Iterator<List<Long>> iterateIds(int numEntries,
                                           VerbosityLevel minLevel,
                                           int fetchSize) {
        // Fetches up to numEntries ids, newest first, then splits them into lists of fetchSize; 25
        // ids with fetchSize 10 give lists of 10, 10 and 5. Guava rejects a fetchSize below 1.
        return Iterators.partition(logDao.getRecentSequenceNumbers(numEntries, minLevel.get()).iterator(), fetchSize);
    }
}
