package io.foxtrot.android.sdk.device;

/** The wake lock the SDK holds while a driver's session runs. */
public interface WakeLockHolder {
    void acquire();

    void release();
}
