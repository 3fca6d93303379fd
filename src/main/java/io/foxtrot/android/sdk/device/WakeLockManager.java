package io.foxtrot.android.sdk.device;

import android.os.PowerManager;

import io.foxtrot.android.sdk.runtime.WakeLockFactory;
import io.foxtrot.android.sdk.runtime.WakeLockHandle;

/**
 * The partial wake lock the SDK keeps while a driver's session runs; it is released when the session stops or
 * the SDK hibernates. Not reference counted: one release frees it however often it was acquired.
 */
public final class WakeLockManager implements WakeLockHolder {
    private static final String TAG = "foxtrot:sdk";

    private final WakeLockHandle wakeLock;

    private WakeLockManager(WakeLockHandle wakeLock) {
        this.wakeLock = wakeLock;
    }

    public static WakeLockManager create(WakeLockFactory wakeLockFactory) {
        WakeLockHandle wakeLock = wakeLockFactory.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
        wakeLock.setReferenceCounted(false);
        return new WakeLockManager(wakeLock);
    }

    @Override
    public void acquire() {
        wakeLock.acquire();
    }

    @Override
    public void release() {
        wakeLock.release();
    }
}
