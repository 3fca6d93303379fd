/*
 * Listener that forwards whatever the location reader delivers, including an empty optional, to
 * applyGpsCalibration, which decides whether to store it.
 */
package io.foxtrot.android.sdk.data_source.clock;

import io.foxtrot.deps.annimon.stream.Optional;

public final class CalibratorCallback implements BootResetClockCalibrator.CalibrationListener {
    public final BootResetClockCalibrator clock;

    public CalibratorCallback(BootResetClockCalibrator gpsClockCalibrator) {
        this.clock = gpsClockCalibrator;
    }

    @Override
    public final void onCalibration(Optional calibrationPoint) {
        this.clock.applyGpsCalibration(calibrationPoint);
    }
}
