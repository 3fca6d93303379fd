/*
 * Hands out increasing long sequence numbers from an AtomicLong. It stores the next value in
 * private shared preferences, so numbering resumes where it stopped after the process restarts.
 */
package io.foxtrot.android.sdk.c2.pending;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.atomic.AtomicLong;

public class SequenceGenerator implements SequenceSource {
    private final AtomicLong counter = new AtomicLong(0L);
    private final SharedPreferences prefs;

    private SequenceGenerator(SharedPreferences prefs) {
        this.prefs = prefs;
        // Resumes from the stored value, or from 0 on first use.
        counter.set(prefs.getLong("seq", 0L));
    }

    public static SequenceGenerator create(Context context) {
        return new SequenceGenerator(context.getSharedPreferences("SEQUENCE_PREF", 0));
    }

    @Override
    public long next() {
        long andIncrement = counter.getAndIncrement();

        // Persists the next value to hand out, so it is not repeated after a restart.
        prefs.edit().putLong("seq", andIncrement + 1).apply();

        return andIncrement;
    }
}
