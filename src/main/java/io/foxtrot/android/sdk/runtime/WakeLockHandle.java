package io.foxtrot.android.sdk.runtime;

/** A wrapper interface for a wake lock. */
public interface WakeLockHandle {

    /** Releases the underlying wake lock. */
    void release();

    /** Acquires the underlying wake lock. */
    void acquire();

    /**
     * Tells if the wake lock is held.
     *
     * @return true if it is held, false otherwise.
     */
    boolean isHeld();

    /**
     * Sets the reference counting.
     *
     * @param valueToSet the value to set to the reference counting.
     */
    void setReferenceCounted(boolean valueToSet);

}
