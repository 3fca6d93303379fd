package io.foxtrot.android.sdk.runtime;

import android.content.Context;
import android.os.PowerManager;

/** A factory for producing wake lock handles using the power manager system service. */
public class PowerWakeLockFactory implements WakeLockFactory {

    private final PowerManager powerManager;

    private PowerWakeLockFactory(PowerManager powerManager) {
        this.powerManager = powerManager;
    }

    /**
     * Creates a new factory instance given an application context.
     *
     * @param context the application context used to retrieve the system service.
     * @return the initialized factory.
     */
    public static PowerWakeLockFactory create(Context context) {
        // The power service is looked up once and reused for every lock.
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return new PowerWakeLockFactory(pm);
    }

    @Override
    public WakeLockHandle newWakeLock(int levelAndFlags, String tag) {
        // Each call makes a new WakeLockHolder, which replaces the lock that all earlier holders
        // act on.
        return WakeLockHolder.create(powerManager, levelAndFlags, tag);
    }

}
