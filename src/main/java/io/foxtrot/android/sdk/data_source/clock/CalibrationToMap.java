/*
 * Stream function turning a CalibrationPoint into a two-entry map of its elapsed nanoseconds and
 * wall milliseconds, used for calibration metric payloads and for getCalibrationData.
 */
package io.foxtrot.android.sdk.data_source.clock;

import io.foxtrot.deps.annimon.stream.function.Function;
import io.foxtrot.deps.google.guava.collect.ImmutableMap;

public final class CalibrationToMap implements Function {
    public static final CalibrationToMap INSTANCE;

    private CalibrationToMap() {}

    @Override
    public final Object apply(Object t) {
        CalibrationPoint calibrationPoint = (CalibrationPoint) t;
        // These key names appear in metric JSON and in getCalibrationData output, and differ from
        // the preference keys.
        return ImmutableMap.of("elapsedAtCalibrationNanos", Long.valueOf(calibrationPoint.getElapsedNanos()),
                "timeAtCalibrationMillis", Long.valueOf(calibrationPoint.getTimeMillis()));
    }

    static {
        INSTANCE = new CalibrationToMap();
    }
}
