package io.foxtrot.android.sdk.device.metrics;

import android.content.Context;
import android.os.SystemClock;

import io.foxtrot.android.sdk.data_source.clock.BootResetClockCalibrator;
import io.foxtrot.android.sdk.location.SequenceTracker;
import io.foxtrot.common.core.utils.ClockUtils;

import org.joda.time.DateTime;

/**
 * Stamps metrics like locations: calibrated time when the clock has been calibrated (else the device
 * clock), and the next sequence and nonce of the metrics stream.
 */
public final class DefaultDeviceMetricFactory implements DeviceMetricFactory {
    private static final String SEQUENCE_KEY = "device_metrics";

    private final Context context;

    private DefaultDeviceMetricFactory(Context context) {
        this.context = context;
    }

    public static DefaultDeviceMetricFactory create(Context context) {
        return new DefaultDeviceMetricFactory(context.getApplicationContext());
    }

    @Override
    public DeviceMetricData create(DeviceMetricType type, String value) {
        BootResetClockCalibrator calibrator = BootResetClockCalibrator.getInstance(context);
        boolean clockSynced = calibrator.hasCalibration();
        DateTime time = clockSynced
                ? calibrator.getCalibratedTime(SystemClock.elapsedRealtimeNanos()).get()
                : ClockUtils.now();
        SequenceTracker.SequenceState sequence = SequenceTracker.nextSequenceAndNonce(SEQUENCE_KEY, context);
        return DeviceMetricValue.builder()
                .setType(type)
                .setValue(value)
                .setTimestamp(time.getMillis())
                .setSequence((long) sequence.getSequence())
                .setInstallationNonce(sequence.getNonce())
                .setWasClockSynced(clockSynced)
                .build();
    }
}
