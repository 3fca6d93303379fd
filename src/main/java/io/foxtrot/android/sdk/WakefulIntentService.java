/*
 * Base IntentService that holds a partial wake lock while each intent is handled, and releases the
 * wakeful-broadcast lock that started the work. Subclasses put their work in handleIntent, which
 * runs on the service's worker thread.
 */
package io.foxtrot.android.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import androidx.legacy.content.WakefulBroadcastReceiver;

public abstract class WakefulIntentService extends IntentService {
    public WakefulIntentService(final String name) {
        super(name);
    }

    @Override
    protected final void onHandleIntent(final Intent intent) {
        final PowerManager powerMgr = (PowerManager) getSystemService(Context.POWER_SERVICE);
        final PowerManager.WakeLock wakeLock = powerMgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "LocationRecordingService");
        try {
            wakeLock.acquire();
            // The receiver's wake lock is released only after this service's own lock is held, so
            // the device stays awake without a gap. A null intent goes to handleIntent without
            // this step.
            if (intent != null) {
                WakefulBroadcastReceiver.completeWakefulIntent(intent);
            }
            handleIntent(intent);
        } finally {
            // Being in finally, the lock is released even if handleIntent throws.
            wakeLock.release();
        }
    }

    protected abstract void handleIntent(Intent intent);
}
