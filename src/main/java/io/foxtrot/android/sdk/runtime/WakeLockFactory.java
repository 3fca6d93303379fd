package io.foxtrot.android.sdk.runtime;

/** A factory for producing wake lock handles. */
public interface WakeLockFactory {

    /**
     * Creates a new wake lock handle.
     *
     * @param levelAndFlags the level and flags for the lock.
     * @param tag a tag identifying the receiver and caller class.
     * @return a new wake lock handle.
     */
    WakeLockHandle newWakeLock(int levelAndFlags, String tag);

}
