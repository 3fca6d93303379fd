/*
 * Marker interface with no methods, implemented by BootResetClockCalibrator.
 */
package io.foxtrot.android.sdk.data_source.clock;

public interface ClockCalibrator {
}
