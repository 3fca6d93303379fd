package io.foxtrot.android.sdk.runtime;

import android.os.PowerManager;

import java.util.concurrent.atomic.AtomicReference;

/** A {@link WakeLockHandle} backed by a wake lock kept in a static reference; every newly
 * created holder replaces the lock that all holders operate on.
 */
public class WakeLockHolder implements WakeLockHandle {
    /**
     * The reference is static, so all holders share one lock; acquire on one holder and release on
     * another act on the same lock.
     */
    private static final AtomicReference<PowerManager.WakeLock> wakeLockRef = new AtomicReference<>();

    private WakeLockHolder(PowerManager powerManager, int levelAndFlags, String tag) {
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(levelAndFlags, tag);
        // The previous lock is dropped from the reference as it is; it is not released here.
        wakeLockRef.set(wakeLock);
    }

    public static WakeLockHolder create(PowerManager powerManager, int levelAndFlags, String tag) {
        return new WakeLockHolder(powerManager, levelAndFlags, tag);
    }

    @Override
    public void release() {
        // Every method acts on the most recently created lock.
        wakeLockRef.get().release();
    }

    @Override
    public void acquire() {
        wakeLockRef.get().acquire();
    }

    @Override
    public boolean isHeld() {
        return wakeLockRef.get().isHeld();
    }

    @Override
    public void setReferenceCounted(boolean valueToSet) {
        wakeLockRef.get().setReferenceCounted(valueToSet);
    }
}
